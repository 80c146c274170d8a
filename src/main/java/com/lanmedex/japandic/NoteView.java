/*
 * Handwriting pad that stores each finger stroke as timed points in Emulator and draws the ink
 * into an offscreen bitmap. After a 500 ms pause it posts Emulator's input as JSON to Emulator's
 * URL. Candidates from the reply fill mAdapter2, and the first one is written into the edit text
 * through Emulator. That word is then sent as a GET query whose results fill mAdapter1. The touch
 * handlers and both runnables use mReqParams as a shared lock and mReqID to discard stale replies.
 * setGalleryVeiw must run before the first touch, because it creates both Handlers.
 */
package com.lanmedex.japandic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoteView extends View {
    Paint       mPaint;
    private Path mPath = new Path();
    Paint       mShadowPaint = new Paint();

    /**
     * Holds every finished stroke; mCanvas draws into it, while mPath holds only the stroke still
     * under the finger.
     */
    private Bitmap  mBitmap;
    private Canvas  mCanvas;
    /**
     * Last touch point, used as the control point of the next quadratic segment and as the end of
     * the stroke in mouse_up.
     */
    private float   mX, mY;
    
    /**
     * Pad size in pixels, set in onSizeChanged and passed to Emulator.getInput with every
     * recognition request.
     */
    int mWidth = 0;
    int mHeight = 0;
    
    /**
     * While false, onDraw shows the two hint lines; the first touch down sets it and clearBoard
     * resets it.
     */
    boolean m_bToutched = false;
    String  mDrawString1 = "";
    String  mDrawString2 = "";

    /**
     * Time origin for the timestamps that getTime attaches to each point.
     */
    long mStartTime = System.currentTimeMillis();

    /**
     * Incremented at every stroke end and every clear; each request captures the value and applies
     * its reply only if the value is still the same.
     */
    int mReqID = 0;
    /**
     * Word that mWordRunable sends; it is assigned on the UI thread from the edit text.
     */
    String mSearchWorld = "";

    /**
     * Besides holding two parameters, this object is the lock that serializes stroke ends,
     * cancellations and both request runnables.
     */
    RequestParams mReqParams = new RequestParams();
    AsyncHttpClient mHttpClient = new AsyncHttpClient();
    
    Handler mHandler;
    /**
     * Recognition request, scheduled by mouse_up and cancelled by mouse_start and clearBoard.
     */
    Runnable mRunable = new Runnable() {
        @Override
        public void run() {
        	synchronized(mReqParams)
        	{
	            String szURL = null;
	            String szInput = null;
	
	            szURL = Emulator.getURL();
	            szInput = Emulator.getInput(mWidth, mHeight);
	            
	            ByteArrayEntity byteEntity = new ByteArrayEntity(szInput.getBytes());
	            // The id is captured when the request is sent, so a later stroke or clear makes
	            // the reply stale.
	            final int nReqID = mReqID;
	            
	            mHttpClient.post(null, szURL, byteEntity,"application/json", new AsyncHttpResponseHandler() {
	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                	// A reply to a request that a stroke or a clear has since overtaken is dropped.
	                	if(nReqID != mReqID) return;
	                	// The candidate list is cleared before parsing, so a reply that fails to
	                	// parse leaves the list empty.
	                	mAdapter2.clearItem();
	                    try {
	                        String response = new String(responseBody, "UTF-8");
	                        JSONArray jArrayObject = new JSONArray(response);
	                        // Expected shape is ["SUCCESS", [[a, [c1, c2, ...], b, d]]]; any other
	                        // length or status adds nothing, and a JSON error is swallowed by the
	                        // catch.
	                        if(jArrayObject != null && jArrayObject.length() == 2)
	                        {
	                        	String stateString = jArrayObject.getString(0);
	                        	if(stateString.equals("SUCCESS"))
	                        	{
	                        		JSONArray spArray2 = jArrayObject.getJSONArray(1);
	                        		if(spArray2 != null && spArray2.length() == 1)
	                        		{
	                        			JSONArray spArray3 = spArray2.getJSONArray(0);
	                        			if(spArray3 != null && spArray3.length() == 4)
	                        			{
	                        				JSONArray spArray4 = spArray3.getJSONArray(1);
	                        				if(spArray4 != null )
	                        				{
	                        					// The counter only picks out index 0, so just the
	                        					// first candidate replaces the edit text word, while
	                        					// all of them go to the list.
	                        					int counter = 0;
	                        					for(int i=0; i<spArray4.length(); i++)
	                        					{
	                        						String szTemp = spArray4.getString(i);
	                        						mAdapter2.addItem(szTemp);
	                        						
	                        						if(counter == 0)
	                        						{
	                        							Emulator.changeEditTextWord(szTemp);                        						
	                        						}
	                        						counter++;
	                        					}
	                        				}
	                        			}
	                        		}
	                        	}
	                        }
	                        
	                    } catch (Exception e) {                    	
	                    }
	                    
	        			// The list refresh and the follow-up lookup run on the UI thread. Any
	        			// pending lookup is removed first, so only one query for the newest word
	        			// runs.
	        			Emulator.getMainActivity().runOnUiThread(new Runnable() {
	        			    @Override
	        			    public void run() {
	        			    	mAdapter2.notifyDataSetChanged();
	        			    	
	        			    	mSearchWorld = Emulator.getEditTextWord();
	        			    	
	        			    	mWordHandler.removeCallbacks(mWordRunable);
	        			    	mWordHandler.post(mWordRunable);
	
	        			    }
	        			});
	                }
	
	                // Failures are ignored, so the lists keep their previous contents.
	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                }
	            });
            
        	}
        }
    };

    private WordAdapter mAdapter1 = new WordAdapter(R.layout.viewitem);
    private StringAdapter mAdapter2 = new StringAdapter(R.layout.pre_viewitem);

    /**
     * Milliseconds since construction, narrowed to int; the value wraps after about 24.8 days
     * (2^31 ms).
     */
    int getTime()
    {
    	return (int) (System.currentTimeMillis() - mStartTime);
    }
    
    /**
     * Items are removed at once, but the list is only told to redraw on the UI thread.
     */
    void clearAdater()
    {
    	mAdapter2.clearItem();
    	Emulator.getMainActivity().runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	mAdapter2.notifyDataSetChanged();
		    }
    	});
    }
    
    /**
     * Everything runs on the UI thread. It drops the path and Emulator's points and cancels a
     * pending request. Bumping mReqID discards a reply still in flight, and the hint text is shown
     * again.
     */
    void clearBoard()
    {
    	Emulator.getMainActivity().runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	mPath.reset();
		    	Emulator.clearBuff();
		    	mHandler.removeCallbacks(mRunable);
		    	mReqID++;
		    	m_bToutched = false;

		        
		        // Colour 0 makes every pixel fully transparent, wiping the committed ink.
		        mBitmap.eraseColor(0);
		        mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		        invalidate();
		    }
		});
    	
    }
    
    /**
     * Wires the two candidate lists and the two buttons found in v, and loads the hint strings.
     * The Handlers are created here, so mouse_start and mouse_up fail with a null Handler if a
     * touch comes before this call.
     */
    public void setGalleryVeiw(View v)
    {
    	mDrawString1 = getResources().getString(R.string.draw_text1);
    	mDrawString2 = getResources().getString(R.string.draw_text2);    	    
    	
        Emulator.getMainActivity().runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	// Both Handlers are bound to the UI thread's looper, so mRunable and mWordRunable
		    	// run there.
		    	mHandler = new Handler();
		    	mWordHandler = new Handler();
		    }
		});
        
        // Tapping an item in the lookup results copies the text of the item's first Button child
        // into the edit text through setEditTextWord.
        HorizontalListView listview1 = (HorizontalListView) v.findViewById(R.id.listview1);
        listview1.setAdapter(mAdapter1);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int len = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < len; i++) {
					View nextChild = ((ViewGroup)view).getChildAt(i);
					if (nextChild instanceof Button) {
						Button button = (Button)nextChild;
						String result = button.getText().toString();
						Emulator.setEditTextWord(result);
						break;
					}
				}
					
			}
        	
        });

        // Tapping a recognition candidate replaces the edit text word, then restarts the lookup
        // for the resulting text, cancelling any pending one.
        HorizontalListView listview2 = (HorizontalListView) v.findViewById(R.id.listview2);
        listview2.setAdapter(mAdapter2);
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int len = ((ViewGroup) view).getChildCount();
				for (int i = 0; i < len; i++) {
					View nextChild = ((ViewGroup)view).getChildAt(i);
					if (nextChild instanceof Button) {
						Button button = (Button)nextChild;
						String result = button.getText().toString();
						Emulator.changeEditTextWord(result);
						mSearchWorld = Emulator.getEditTextWord();
						
						mWordHandler.removeCallbacks(mWordRunable);
						mWordHandler.post(mWordRunable);
						
						break;
					}
				}
					
			}
        	
        });
        
        // Both buttons clear the pad first, so ink and a pending reply from the old character
        // cannot affect the next one.
        Button btn_next = (Button)v.findViewById(R.id.next_text);
        btn_next.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	clearBoard();
            	Emulator.rightEditTextWord(false);
            }
        });
        
        Button btn_clear = (Button)v.findViewById(R.id.clear_text);
        btn_clear.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	clearBoard();              	
            	Emulator.backEditTextWord();
            }
        });
    }
    
    Handler mWordHandler;
    
    /**
     * Looks up mSearchWorld with a GET request and fills mAdapter1 with the first string of each
     * entry in the reply.
     */
    Runnable mWordRunable = new Runnable() {
        @Override
        public void run() {
        	synchronized(mReqParams)
        	{
        		String szQuery = mSearchWorld;
 	
        		// An empty word sends nothing and leaves mAdapter1 unchanged.
        		if(szQuery.length() == 0)
        			return;
        		
	            // Fixed query URL ending in "q=", so the word must be appended last.
	            String szURL = "http://jpdic.naver.com/ac?_callback=window.__jindo2_callback._8792&n_katahira=&q_enc=UTF-8&st=111&r_format=json&r_enc=UTF-8&q=";
	            // The query is appended URL-encoded.
	            szURL += Uri.encode(szQuery);
	            
	            try {
	            mWordHttpClient.get(szURL, new AsyncHttpResponseHandler() {
	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                	try {
	                		String response = new String(responseBody, "UTF-8");
	                		
	                		String szResult = response;
	                		
	                		// the response is JSONP: take the JSON between the callback's parentheses
	                		int start = szResult.indexOf("(");
	                		int end = szResult.lastIndexOf(")");
	                		
	                		mAdapter1.clearItem();
	                		// Example: "cb({\"items\":[...]})" gives start 2 and the last ')' as
	                		// end, leaving the object text. Without both parentheses in that
	                		// order, the list just stays cleared.
	                		if(start >= 0 && start < end)
	                		{
	                			szResult = szResult.substring(start + 1, end);
	                			JSONObject jo = new JSONObject(szResult);
	                			JSONArray jArrayObject = jo.getJSONArray("items");
	                			// Fewer than three groups adds nothing. Otherwise each group j is
	                			// an array of entries, and each entry's first element is an array
	                			// whose first string becomes one result.
	                			if(jArrayObject != null && jArrayObject.length() >= 3)
	                			{
		                			for(int j=0; j<jArrayObject.length(); j++ )
		                			{
		                				JSONArray spArray2 = jArrayObject.getJSONArray(j);
		                				if(spArray2 != null && spArray2.length() != 0)	                			
		                				{
		                					for(int i=0; i<spArray2.length(); i++)
		                					{
		                						JSONArray spArray3 = spArray2.getJSONArray(i);
		                						if(spArray3 != null && spArray3.length() != 0)
		                						{
		                							JSONArray spArray4 = spArray3.getJSONArray(0);
		                							if(spArray4 != null && spArray4.length() != 0)
		                							{	 
		                								String szTemp = spArray4.getString(0);
		                								
		                								mAdapter1.addItem(szTemp);
		                							}
		                						}                                    					
		                					}
		                				}
		                			}
	                			}
	                		}                    	
	                		
	                	} catch (Exception e) {                    	
	                	}
	                	
	                    Emulator.getMainActivity().runOnUiThread(new Runnable() {
	                        @Override
	                        public void run() {
	                            mAdapter1.notifyDataSetChanged();
	                        }
	                    });
	                }
	
	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                }
	            });
	            } catch(Exception ex)
	            {
	            	
	            }
        	}
        }
    };
    	
    /**
     * A separate client from mHttpClient, so lookups and recognition requests are issued
     * independently.
     */
    AsyncHttpClient mWordHttpClient = new AsyncHttpClient();

    /**
     * Sets up an 18 px anti-aliased stroke with round joins and caps; no Handler is created here.
     */
    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);

        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(18);

    }

    /**
     * Smooths the stroke by using the previous point as the control point and the midpoint as the
     * end. For example, from (10,10) to (20,30), the curve goes to (15,20). Each move also records
     * the point with its timestamp.
     */
    private void mouse_move(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if (dx >= 0 || dy >= 0) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            
            Emulator.addPoint((int)x, (int)y, getTime());
        }
    }

    /**
     * Starts a new path at the touch and records the first point. It also cancels a scheduled
     * recognition, so recognition waits until this stroke is finished too.
     */
    private void mouse_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        
        Emulator.addPoint((int)x, (int)y, getTime());
        
        m_bToutched = true;
        synchronized(mReqParams) {
        	mHandler.removeCallbacks(mRunable);
        }
    }

    /**
     * Records the final point, then the (-1000,-1000) point, and commits the stroke to the bitmap
     * before scheduling recognition.
     */
    private void mouse_up(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 0 || dy >= 0)
        {
        	Emulator.addPoint((int)x, (int)y, getTime());
        }
        // 이 동작의 포인터는 -1000 ,-1000으로 하자.
        Emulator.addPoint(-1000,-1000, getTime());
        
        // A segment one pixel long gives a tap without movement something to draw, so the round
        // cap leaves a dot.
        mPath.lineTo(mX+1, mY+1);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
        
        synchronized(mReqParams) {
        	
        	// A new id: a reply to an earlier request is dropped.
        	mReqID++;
        	
        	mReqParams.put("auto", "1");
        	mReqParams.put("charset", "8");
        	
        	// Rescheduling on every stroke end means recognition runs only 500 ms after the last
        	// stroke, provided no new stroke starts in between.
        	mHandler.removeCallbacks(mRunable);
        	mHandler.postDelayed(mRunable, 500);
        }

    }

    /**
     * The bitmap is created only on the first call; later size changes keep it but update the size
     * sent with requests.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap == null)
        {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        
        mWidth = w;
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retVal = true;

        // Touches with more than one pointer are ignored but still reported as handled.
        if(event.getPointerCount() != 1)
            return retVal;
        
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mouse_start(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            mouse_move(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            mouse_up(x, y);
            invalidate();
            break;
        default:
            retVal = super.onTouchEvent(event);
            break;
        }

        return retVal;

    }

    /**
     * Committed ink is drawn first, then the live stroke on top, then the hint text if the pad is
     * untouched.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setMaskFilter(null);

        if (mBitmap != null)
        {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
        canvas.drawPath(mPath, mPaint);
        
        if (m_bToutched == false)
        {
        
            //expensive, need to do once or when text changes
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setColor(Color.BLACK);
            mShadowPaint.setTextSize(60);
            mShadowPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            mShadowPaint.setShadowLayer(3, 5, 5, Color.GRAY );
            
            float c_x = getWidth()/2;
            float c_y = getHeight()/2;

            Paint.FontMetrics fm = mShadowPaint.getFontMetrics();

            float width1 = mShadowPaint.measureText(mDrawString1);
            float width2 = mShadowPaint.measureText(mDrawString2);

            float x = c_x - width1 / 2;
            // ascent is negative, so with, say, ascent -56 and descent 15 the sum is -41. The
            // first line's baseline is then 41 px above the centre and the second 41 px below it.
            float y = c_y + (fm.ascent + fm.descent);

            canvas.drawText(mDrawString1, x, y, mShadowPaint);

            x = c_x - width2 / 2;
            y = c_y - (fm.ascent + fm.descent);
            
            canvas.drawText(mDrawString2, x, y, mShadowPaint);
            
        }

    }

}
