/*
 * Handwriting pad for a PopService, without prompt text or candidate strips. Strokes are smoothed
 * into a path, stored in a bitmap, and recorded point by point in Emulator. Recognition is posted
 * 500 ms after a lift, and only the first candidate is written to the edit word through mService.
 * The handler is bound to the main looper when the view is built. SetService must be called before
 * a reply arrives, because onSuccess uses mService.
 */
package com.lanmedex.japandic.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanmedex.japandic.Emulator;
import com.lanmedex.japandic.PopService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONArray;

public class PopNoteView extends View {
    private float mX, mY;
    private Path mPath = new Path();

    //마우스가 현재 터치 되어 있는지 ?
    boolean m_bToutched = false;

    //기준 시간
    long    mStartTime = System.currentTimeMillis();
    /**
     * Generation counter raised on every lift and clear; only replies carrying the current value
     * are used.
     */
    int     mReqID = 0;
    /**
     * Receives the recognised word; null until SetService is called.
     */
    PopService  mService;

    /**
     * Set from mService's edit word after each recognition reply.
     */
    String  mSearchWorld = "";

    public PopNoteView(Context context, AttributeSet attr) {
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

    int getTime()
    {
        return (int)(System.currentTimeMillis() - mStartTime);
    }

    //화면을 지운다.
    void   ClearBuff() {
        mPath.reset();
        Emulator.clearBuff();
        mHandler.removeCallbacks(mRunable);
        mReqID ++;
        m_bToutched = false;
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        if (mCanvas != null) {
            mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }
        if (mBitmap != null) {
            invalidate();
        }
    }
    /**
     * Public entry point that runs the clear on the UI thread.
     */
    public void   clearBoard() {
        Emulator.getMainActivity(). runOnUiThread(new Runnable() {
            public void    run() {
                ClearBuff();
            }
        });
    }

    /**
     * Bound to the main looper at construction, so mRunable always runs on the UI thread.
     */
    Handler             mHandler = new Handler(Looper.getMainLooper());
    public void SetService(PopService service)
    {
        mService = service;
    }


    /**
     * Midpoint smoothing: from (10,10) to (20,30), the curve ends at (15,20) with (10,10) as its
     * control point.
     */
    private void mouse_move(float x, float y)
    {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 0 || dy >= 0) {
            mPath.quadTo(mX, mY, (x + mX)/2, (y + mY)/2);
            mX = x;
            mY = y;
            Emulator.addPoint((int)x, (int)y, getTime());
        }
    }

    private void mouse_start(float x, float y)
    {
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

    private void mouse_up(float x, float y)
    {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= 0 || dy >= 0) {
            Emulator.addPoint((int)x, (int)y, getTime());
        }
        // The point (-1000,-1000) marks the end of each stroke in Emulator's buffer.
        Emulator.addPoint(-1000, -1000, getTime());
        // A one-pixel line lets a plain tap leave a dot before the stroke is stored in the bitmap.
        mPath.lineTo(mX+1, mY+1);
        mCanvas.drawPath(mPath, mPaint);
        mPath.reset();
        synchronized(mReqParams) {
            mReqID ++;
            mReqParams.put("auto", "1");
            mReqParams.put("charset", "8");
            mHandler.removeCallbacks(mRunable);
            // A new touch within 500 ms cancels this, so strokes written in quick succession are
            // sent as one request.
            mHandler.postDelayed(mRunable, 500);
        }
    }

    int  preWidth = -1;
    int  preHeight = -1;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change rebuilds the bitmap. For 800x600 to 800x500, the bitmap and
        // preHeight stay at 600.
        if (preWidth != w) {
            // Clears strokes, points and any pending request before replacing the bitmap, so
            // nothing drawn at the old size is sent.
            ClearBuff();

            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);

            preWidth = w;
            preHeight = h;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events with more than one pointer are consumed and ignored.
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
                return super.onTouchEvent(event);
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setMaskFilter(null);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);
        }

        canvas.drawPath(mPath, mPaint);
    }

    //http request param
    RequestParams  mReqParams = new RequestParams();

    AsyncHttpClient mHttpClient = new AsyncHttpClient();

    Runnable    mRunable = new Runnable() {
        public void    run()
        {
            synchronized(mReqParams) {
                String mUrl = Emulator.getURL();


                // The size sent is the last one that triggered a rebuild, or -1 by -1 before the
                // first layout.
                String postMsg = Emulator.getInput(preWidth, preHeight);
                try {
                    StringEntity entity = new StringEntity(postMsg);
                    final int reqID = mReqID;

                    mHttpClient.post(null, mUrl, entity, "application/json", new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // A reply to a request that a stroke or a clear has since overtaken is dropped.
                            if (reqID != mReqID) return;
                            try {
                                String response = new String(responseBody, "UTF-8");
                                JSONArray jsonArray = new JSONArray(response);
                                // Same reply shape as the candidate list, but only the first
                                // string is used, and only when the list is not empty.
                                if (jsonArray.length() == 2
                                        && jsonArray.getString(0).equals("SUCCESS")) {
                                    JSONArray firstArray = jsonArray.getJSONArray(1);
                                    if (firstArray != null && firstArray.length() == 1) {
                                        JSONArray secArray = firstArray.getJSONArray(0);
                                        if (secArray != null && secArray.length() == 4) {
                                            JSONArray thirArray = secArray.getJSONArray(1);
                                            if (thirArray != null && thirArray.length() > 0) {
                                                String strWord = thirArray.getString(0);
                                                mService.changeEditTextWord(strWord);
                                            }
                                        }
                                    }
                                }
                            } //try end
                            catch (Exception e) {
                            }

                            // Reads the edit word back on the UI thread after each reply, whether
                            // or not parsing succeeded.
                            Emulator.getMainActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    //일본어로 검색
                                    mSearchWorld = mService.getEditTextWord();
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
}
