/*
 * Turns finger strokes into handwriting recognition and dictionary suggestions. Each stroke is
 * drawn live as a path, then kept in an off-screen bitmap, and its points, timed from view
 * creation, go to Emulator. Lifting the finger schedules mRunable 500 ms later to post
 * Emulator.getInput as JSON to Emulator.getURL. The reply fills the lower candidate strip, and its
 * first candidate replaces the edit word. mWordRunable then looks up the edit word and fills the
 * upper suggestion strip. setGalleryVeiw must run before any touch, because it creates both
 * handlers that mouse_start and mouse_up use.
 */
package com.lanmedex.japandic.ui;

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

import com.lanmedex.japandic.Emulator;
import com.lanmedex.japandic.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteView extends View {
    /**
     * Last touched point in view coordinates, where the next curve segment starts; set by
     * mouse_start and mouse_move.
     */
    private float mX, mY;
    /**
     * Path of the stroke in progress only; mouse_up draws it into mBitmap and resets it.
     */
    private Path mPath = new Path();
    /**
     * Paint for the centred prompt text; onDraw sets it up each time it draws the prompt.
     */
    Paint   mShadowPaint = new Paint();
    /**
     * View size last reported by onSizeChanged, passed to Emulator.getInput with every recognition
     * request.
     */
    int  mWidth = 0;
    int mHeight = 0;

    //마우스가 현재 터치 되어 있는지 ?
    boolean m_bToutched = false;

    /**
     * Two prompt lines shown while the board is untouched; they stay empty until setGalleryVeiw
     * loads them from resources.
     */
    String  mDrawString1 = "";
    String  mDrawString2 = "";

    //기준 시간
    long    mStartTime = System.currentTimeMillis();
    /**
     * Generation counter raised on every stroke lift and every clear; a recognition reply is used
     * only if the value it captured still matches.
     */
    int     mReqID = 0;

    /**
     * Key that mWordRunable looks up; when it is empty, no lookup is made.
     */
    String  mSearchWorld = "";

    /**
     * Sets up the stroke paint: 18 px wide, outline only, with round joins and caps so stroke ends
     * and corners look smooth.
     */
    public NoteView(Context context, AttributeSet attr) {
        super(context, attr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(18);
    }

    Paint       mPaint;
    private     Bitmap mBitmap;
    private     Canvas mCanvas;

    /**
     * Milliseconds since the view was created, cast to int; the cast wraps to negative after 2^31
     * ms, about 24.8 days.
     */
    int getTime()
    {
        return (int)(System.currentTimeMillis() - mStartTime);
    }

    /**
     * Clears the candidate list on the calling thread, but notifies the adapter on the UI thread,
     * where the list view may redraw.
     */
    void   clearAdater()
    {
        mAdapter2.clearItem();
        Emulator.getMainActivity(). runOnUiThread(new Runnable() {
            public void    run()
            {
                mAdapter2.notifyDataSetChanged();
            }
        });
    }

    //화면을 지운다.
    void   clearBoard() {
        // The clear runs on the UI thread because it erases the bitmap, changes the path and
        // invalidates the view.
        Emulator.getMainActivity(). runOnUiThread(new Runnable() {
            public void    run() {
                mPath.reset();
                Emulator.clearBuff();
                // Drops any pending recognition request, and the reply to one under way, so a
                // cleared board is not recognised afterwards.
                mHandler.removeCallbacks(mRunable);
                mReqID ++;
                m_bToutched = false;
                // Every pixel becomes transparent, and with m_bToutched false the next onDraw
                // shows the prompt again.
                mBitmap.eraseColor(Color.TRANSPARENT);
                mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
                invalidate();
            }
        });
    }

    /**
     * mHandler runs recognition (mRunable) and mWordHandler runs the suggestion lookup
     * (mWordRunable); both stay null until setGalleryVeiw's posted runnable runs.
     */
    Handler     mHandler;
    Handler     mWordHandler;

    /**
     * mAdapter1 backs the upper suggestion strip and mAdapter2 the lower candidate strip.
     */
    private StringAdapter mAdapter1 = new StringAdapter(R.layout.viewitem);
    private StringAdapter mAdapter2 = new StringAdapter(R.layout.pre_viewitem);

    /**
     * Loads the prompt strings, creates the handlers, and wires both strips and the next and clear
     * buttons inside the given container view.
     */
    public void setGalleryVeiw(View view) {
        mDrawString1 = getResources().getString(R.string.draw_text1);
        mDrawString2 = getResources().getString(R.string.draw_text2);
        // Creating the handlers on the UI thread binds them to the main looper, so both runnables
        // later run there.
        Emulator.getMainActivity(). runOnUiThread(new Runnable() {
            public void    run() {
                mHandler = new Handler();
                mWordHandler = new Handler();
            }
        });

        HorizontalListView array1 = (HorizontalListView)view.findViewById(R.id.listview1);
        array1.setAdapter(mAdapter1);
        array1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
                // The row's label is taken from its first Button child; a row with no Button does
                // nothing.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                    View nextChild = ((ViewGroup) view).getChildAt(i);
                    if (nextChild instanceof Button) {
                        // Choosing a suggestion sets the edit word through setEditTextWord, while
                        // choosing a candidate below uses changeEditTextWord.
                        Emulator.setEditTextWord(((Button) nextChild).getText().toString());
                        return;
                    }
                }
            }
        });

        HorizontalListView array2 = (HorizontalListView)view.findViewById(R.id.listview2);
        array2.setAdapter(mAdapter2);
        array2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                    View nextChild = ((ViewGroup) view).getChildAt(i);
                    if (nextChild instanceof Button) {
                        // Choosing a candidate replaces the edit word, then searches again with
                        // the word as Emulator now reports it.
                        Emulator.changeEditTextWord(((Button) nextChild).getText().toString());
                        mSearchWorld = Emulator.getEditTextWord();
                        // Removing the pending lookup before posting keeps at most one lookup
                        // queued.
                        mWordHandler.removeCallbacks(mWordRunable);
                        mWordHandler.post(mWordRunable);
                        return;
                    }
                }
            }
        });

        Button button = (Button)view.findViewById(R.id.next_text);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                // Both buttons first clear the strokes, Emulator's point buffer and any pending
                // recognition, then move the edit word.
                clearBoard();
                Emulator.rightEditTextWord(false);
            }
        });

        button = (Button)view.findViewById(R.id.clear_text);
        button.setOnClickListener(new OnClickListener() {
            public void onClick(View v)
            {
                clearBoard();
                Emulator.backEditTextWord();
            }
        });
    }

    /**
     * Adds a quadratic segment that uses the previous point as control and the midpoint as its
     * end, which smooths the line. For example, from (10,10) to (20,30) the curve ends at (15,20),
     * and (20,30) becomes the next control point.
     */
    private void mouse_move(float x, float y)
    {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 0 || dy >= 0) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            // Coordinates are cast to int, which drops fractions, before they are recorded with
            // the elapsed time.
            Emulator.addPoint((int)x, (int)y, getTime());
        }
    }

    /**
     * Starts a new stroke at the touch point, hides the prompt, and cancels any recognition still
     * waiting, so a request is sent only after writing pauses.
     */
    private void mouse_start(float x, float y)
    {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        Emulator.addPoint((int)x, (int)y, getTime());
        m_bToutched = true;

        // Takes the same lock as mouse_up and both runnables, so cancelling and scheduling cannot
        // interleave with a request being built.
        synchronized(mReqParams) {
            mHandler.removeCallbacks(mRunable);
        }
    }

    private void mouse_up(float x, float y)
    {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 0 || dy >= 0) {
            Emulator.addPoint((int)x, (int)y, getTime());
        }
        // The point (-1000,-1000) is added after each stroke's last point; it lies outside the
        // view and separates strokes in Emulator's buffer.
        Emulator.addPoint(-1000, -1000, getTime());
        // The one-pixel line gives a tap with no movement a visible dot under the round cap. The
        // stroke is then stored in the bitmap and the path is emptied.
        mPath.lineTo(mX+1, mY+1);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
        synchronized(mReqParams) {
            // Raising the counter here makes replies to any earlier request stale.
            mReqID ++;
            mReqParams.put("auto", "1");
            mReqParams.put("charset", "8");
            mHandler.removeCallbacks(mRunable);
            // Recognition runs 500 ms after the lift unless another touch comes first. For
            // example, a lift at 0 ms and a touch at 300 ms cancel it, and a lift at 900 ms sends
            // one request at 1400 ms for both strokes.
            mHandler.postDelayed(mRunable, 500);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap is created only at the first size; later size changes keep it and update only
        // mWidth and mHeight.
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }

        mWidth = w;
        mHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events with more than one pointer are consumed and ignored, so a second finger draws
        // nothing and records no points.
        if (event.getPointerCount() != 1){
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                mouse_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE :
                mouse_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP :
                mouse_up(x, y);
                invalidate();
                break;
            default:
                // Any other action, such as a cancel, goes to View's default handling and is not
                // recorded.
                return super.onTouchEvent(event);
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the stored strokes first and the stroke in progress on top.
        mPaint.setMaskFilter(null);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }

        canvas.drawPath(mPath, mPaint);
        // The prompt shows only before the first touch and after each clear.
        if (m_bToutched == false) {
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setColor(Color.BLACK);
            mShadowPaint.setTextSize(60f);
            mShadowPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            mShadowPaint.setShadowLayer(3f, 5f, 5f, Color.GRAY); //그림자 레이어

            float centerX = getWidth()/2;
            float centerY = getHeight()/2;

            Paint.FontMetrics fm = mShadowPaint.getFontMetrics();

            float textWidth1 = mShadowPaint.measureText(mDrawString1);
            float textWidth2 = mShadowPaint.measureText(mDrawString2);

            // Ascent is negative, so the first baseline sits above the centre and the second the
            // same distance below it. For example, with ascent -56 and descent 15, the baselines
            // are centerY-41 and centerY+41.
            float baseline1 = centerY + fm.ascent + fm.descent;
            // Each line is centred by moving it left by half its measured width.
            float drawX1 = centerX-textWidth1/2;
            canvas.drawText(mDrawString1, drawX1, baseline1, mShadowPaint);

            float baseline2 = centerY - fm.ascent - fm.descent;
            float drawX2 = centerX-textWidth2/2;
            canvas.drawText(mDrawString2, drawX2, baseline2, mShadowPaint);
        }
    }

    //http request param
    RequestParams  mReqParams = new RequestParams();

    /**
     * Client used only for recognition posts.
     */
    AsyncHttpClient mHttpClient = new AsyncHttpClient();

    /**
     * Runs on mHandler's thread. Under the lock, it builds the request from Emulator's current
     * points and posts it asynchronously.
     */
    Runnable    mRunable = new Runnable() {
        public void    run()
        {
            synchronized(mReqParams) {
                String mUrl = Emulator.getURL();


                String postMsg = Emulator.getInput(mWidth, mHeight);
                try {
                    StringEntity entity = new StringEntity(postMsg);
                    // Records the generation at send time so onSuccess can tell whether a newer
                    // stroke or a clear has come since.
                    final int reqID = mReqID;

                    mHttpClient.post(null, mUrl, entity, "application/json", new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // A reply to a request that a stroke or a clear has since overtaken is dropped.
                            if (reqID != mReqID) return;
                            // The candidate list is emptied before parsing, so a reply of the
                            // wrong shape leaves the strip empty.
                            mAdapter2.clearItem();
                            try {
                                String response = new String(responseBody, "UTF-8");
                                JSONArray jsonArray = new JSONArray(response);

                                // Accepted shape: ["SUCCESS", [[a, [candidates...], c, d]]], with
                                // exactly 2 outer items, 1 inner group of 4, and the candidate
                                // strings at index 1.
                                if (jsonArray.length() == 2
                                        && jsonArray.getString(0).equals("SUCCESS")) {
                                    JSONArray firstArray = jsonArray.getJSONArray(1);
                                    if (firstArray != null && firstArray.length() == 1) {
                                        JSONArray secArray = firstArray.getJSONArray(0);
                                        if (secArray != null && secArray.length() == 4) {
                                            JSONArray thirArray = secArray.getJSONArray(1);
                                            if (thirArray != null) {
                                                int count = 0;
                                                int i = 0;
                                                while (i < thirArray.length()) {
                                                    String strWord = thirArray.getString(i);
                                                    mAdapter2.addItem(strWord);
                                                    // Only the first candidate becomes the edit word;
                                                    // all of them go into the strip.
                                                    if (count == 0) {
                                                        Emulator.changeEditTextWord(strWord);
                                                    }
                                                    ++count;
                                                    ++i;
                                                }
                                            }
                                        }
                                    }
                                }
                            } //try end
                            catch (Exception e) {
                            }

                            // Runs even when parsing failed: it refreshes the strip, reads back
                            // the edit word and restarts the lookup with it.
                            Emulator.getMainActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    mAdapter2.notifyDataSetChanged();

                                    //일본어로 검색
                                    mSearchWorld = Emulator.getEditTextWord();

                                    //일본어로 추천을 검색
                                    mWordHandler.removeCallbacks(mWordRunable);
                                    mWordHandler.post(mWordRunable);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            ;
                        }
                    });
                } catch (Exception e) {
                    ;
                }
            }
        } //run end
    };

    AsyncHttpClient mWordHttpClient = new AsyncHttpClient();
    /**
     * Looks up mSearchWorld under the same lock and fills the upper strip from the reply.
     */
    Runnable    mWordRunable = new Runnable() {
        public void run() {
            synchronized(mReqParams) {
                String strKey = mSearchWorld;
                // With an empty key no request is made and the strip keeps its items.
                if (strKey.length() != 0) {
                    String strUrl = "http://jpdic.naver.com/ac?_callback=window.__jindo2_callback._8792&n_katahira=&q_enc=UTF-8&st=111&r_format=json&r_enc=UTF-8&q=";
                    // The key is appended URL-encoded.
                    strUrl += Uri.encode(strKey);
                    try {
                        mWordHttpClient.get(strUrl, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                                try {
                                    String response = new String(result, "UTF-8");
                                    // The reply is wrapped in a callback call, so only the text
                                    // between the first '(' and the last ')' is parsed. For
                                    // example, cb({"items":[]}) gives {"items":[]}.
                                    int from = response.indexOf("(");
                                    int to = response.lastIndexOf(")");

                                    // The strip is cleared before the bracket check, so a reply
                                    // without brackets leaves it empty.
                                    mAdapter1.clearItem();
                                    if ((0 <= from) && (from < to)) {
                                        response = response.substring(from + 1, to);

                                        JSONObject jo = new JSONObject(response);
                                        JSONArray jsonArray = jo.getJSONArray("items");

                                        // Needs at least 3 groups, then walks every group and adds
                                        // items[i][ii][0][0] from each entry that is not empty.
                                        if (jsonArray != null && jsonArray.length() >= 3) {
                                            int i = 0;
                                            while (i < jsonArray.length()) {
                                                JSONArray first = jsonArray.getJSONArray(i);
                                                if (first != null && first.length() != 0) {
                                                    int ii = 0;
                                                    while (ii < first.length()) {
                                                        JSONArray second = first.getJSONArray(ii);
                                                        if (second != null && second.length() != 0) {
                                                            JSONArray third = second.getJSONArray(0);
                                                            if (third != null && third.length() != 0) {
                                                                String strWord = third.getString(0);
                                                                mAdapter1.addItem(strWord);
                                                            }
                                                        }
                                                        ++ii;
                                                    }
                                                }
                                                ++i;
                                            }
                                        }
                                    }
                                }
                                catch(Exception e) {}
                                // The strip is refreshed on the UI thread whether or not parsing
                                // succeeded.
                                Emulator.getMainActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        mAdapter1.notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                            {}
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }
    };
}
