/*
 * Handwriting pad bound to a PopService. It stores each stroke as timed points in Emulator and
 * commits the ink to an offscreen bitmap. 500 ms after the last stroke it posts Emulator's input
 * as JSON to Emulator's URL. Only the first candidate of a reply is used: it is written through
 * mService, and mSearchWorld is then refreshed from the service's edit text. SetService must be
 * called before a reply arrives, and mReqID lets a later stroke or clear discard an older reply.
 */
package com.lanmedex.japandic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;

public class PopNoteView extends View {
    Paint       mPaint;
    private Path mPath = new Path();

    private Bitmap  mBitmap;
    private Canvas  mCanvas;
    private float   mX, mY;
    /**
     * Receives the recognized word; set by SetService and dereferenced unchecked in the reply
     * handler.
     */
    PopService mService;
    
    int mWidth = 0;
    int mHeight = 0;
    
    boolean m_bToutched = false;

    long mStartTime = System.currentTimeMillis();

    /**
     * Incremented at every stroke end and every clear; a reply is applied only if it still matches
     * the id captured at send time.
     */
    int mReqID = 0;
    String mSearchWorld = "";

    AsyncHttpClient mHttpClient = new AsyncHttpClient();
    RequestParams mReqParams = new RequestParams();
    
    /**
     * Created in the constructor, so scheduled requests run on the looper of the thread that built
     * the view.
     */
    Handler mHandler;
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
	            // Captured at send time so that newer strokes or clears make this reply stale.
	            final int nReqID = mReqID;
	            
	            mHttpClient.post(null, szURL, byteEntity,"application/json", new AsyncHttpResponseHandler() {
	                @Override
	                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
	                	// A reply to a request that a stroke or a clear has since overtaken is dropped.
	                	if(nReqID != mReqID) return;
	                    try {
	                        String response = new String(responseBody, "UTF-8");
	                        JSONArray jArrayObject = new JSONArray(response);
	                        // Same expected shape as the main pad: ["SUCCESS", [[a, [c1, ...], b,
	                        // d]]]. Parse errors are swallowed, and the service word is left as it
	                        // was.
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
	                        					int counter = 0;
	                        					for(int i=0; i<spArray4.length(); i++)
	                        					{
	                        						String szTemp = spArray4.getString(i);
	                        						
	                        						// The loop stops at the first candidate, so only
	                        						// that one reaches the service.
	                        						if(counter == 0)
	                        						{
	                        							mService.changeEditTextWord(szTemp);
	                        							break;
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
	                    
	        			// The word is read back on the UI thread. Nothing here sends it as a
	        			// query.
	        			Emulator.getMainActivity().runOnUiThread(new Runnable() {
	        			    @Override
	        			    public void run() {
	        			    	
	        			    	mSearchWorld = mService.getEditTextWord();
	
	        			    }
	        			});
	                }
	
	                // Failed requests are ignored.
	                @Override
	                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	                }
	            });
            
        	}
        }
    };

    int getTime()
    {
    	return (int) (System.currentTimeMillis() - mStartTime);
    }
    
    /**
     * Runs on the UI thread. It drops the path and Emulator's points and cancels a pending
     * request. The id bump discards a reply still in flight, and the transparent erase wipes the
     * ink.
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

		        
		        mBitmap.eraseColor(0);
		        mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		        invalidate();
		    }
		});
    	
    }

    /**
     * Must be called before any recognition reply arrives.
     */
    public void SetService(PopService v)
    {
    	mService = v;
    }

    
    public PopNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);

        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(18);
        
        // The Handler exists from construction, so touches work without any extra setup call.
        mHandler = new Handler();
    }

    private void mouse_move(float x, float y) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        // Midpoint smoothing: from (10,10) to (20,30) the curve uses (10,10) as the control point
        // and ends at (15,20).
        if (dx >= 0 || dy >= 0) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            
            Emulator.addPoint((int)x, (int)y, getTime());
        }
    }

    /**
     * Cancels a scheduled recognition, so recognition waits until the new stroke ends.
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
     * Records the final point and then the (-1000,-1000) point, and commits the stroke to the
     * bitmap.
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
        
        // A one-pixel segment lets a tap without movement still leave a dot with the round cap.
        mPath.lineTo(mX+1, mY+1);
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
        
        synchronized(mReqParams) {
        	
        	mReqID++;
        	
        	mReqParams.put("auto", "1");
        	mReqParams.put("charset", "8");
        	
        	// Each stroke end pushes recognition back to 500 ms after itself.
        	mHandler.removeCallbacks(mRunable);
        	mHandler.postDelayed(mRunable, 500);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Unlike the main pad, a size change recreates the bitmap, which discards any committed
        // ink.
        if (mBitmap == null || w != mWidth || mHeight != h)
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

        // Multi-pointer events are ignored but still reported as handled.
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
     * Draws committed ink, then the live stroke; this pad shows no hint text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setMaskFilter(null);

        if (mBitmap != null)
        {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
        canvas.drawPath(mPath, mPaint);

    }
}
