/*
 * Shows a draggable floating overlay window with a word edit box, a note view and a result text,
 * and translates the box's text over HTTP. A start command with the popup action builds the window
 * in initLayout. The touch listener moves the window, and optimizePosition keeps it inside the
 * static screen size. The editing methods post their work to the main looper and then call
 * startTranslate, which bumps a request id and queues a delayed message. The translate handler and
 * its background task drop any message whose id is stale, so a burst of quick edits ends in one
 * request whose reply fills the result view.
 */
package com.lanmedex.japandic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanmedex.japandic.ui.PopNoteView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopService extends Service
{
	// interface member
	WindowManager			m_kWinManger = null;
	/**
	 * Offsets in these params count from the top-right corner because gravity is TOP|RIGHT, which
	 * is why the drag code subtracts the horizontal delta but adds the vertical one.
	 */
	WindowManager.LayoutParams m_kWindManagerLayout;
	/**
	 * Null whenever no window is attached; onDestroy, initLayout and onConfigurationChanged check
	 * this before touching the window manager.
	 */
	View					m_kRootView;
	
	// 터치 관련
    public static int screen_width;
    /**
     * Screen size in pixels, used by optimizePosition as the clamp bounds for the window offset.
     */
    public static int screen_height;
	/**
	 * Set once the finger has moved more than 30 px from the down point, and cleared only on the
	 * next ACTION_DOWN, so small jitters never move the window but a drag in progress follows
	 * every move.
	 */
	boolean mDragging = false;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private int mMode = NONE;
	/**
	 * Raw touch point at ACTION_DOWN; each move measures its total delta from here rather than
	 * from the previous move.
	 */
	private float START_X, START_Y;
	/**
	 * Window offset at ACTION_DOWN; each new offset is this plus or minus the total delta, so
	 * rounding errors do not build up over a long drag.
	 */
	private int PREV_X, PREV_Y;
    
	FrameLayout mPopupView;
	PopNoteView mNoteView;
	int m_Width;
	int m_Height;
    
	View.OnTouchListener mViewTouchListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			switch ( event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				mMode = DRAG;
				mDragging = false;
				START_X = event.getRawX();
				START_Y = event.getRawY();
				PREV_X = m_kWindManagerLayout.x;
				PREV_Y = m_kWindManagerLayout.y;
				break;

			case MotionEvent.ACTION_UP:
				mMode = NONE;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mMode == DRAG)
				{
					int x = (int) (event.getRawX() - START_X);
					int y = (int) (event.getRawY() - START_Y);
					// Example: a move of dx=20, dy=25 gives a hypot of about 32, which passes the
					// 30 px threshold and starts the drag.
					float distance = (float)Math.hypot(x, y);

		            // 터치 좌표 변화가 30 넘었을때 부터
		            if (mDragging || distance > 30)
		            {
			            mDragging = true;
			            // Example: PREV_X=100 and a finger 40 px to the right gives x=60, a
			            // smaller gap to the right edge, so the window follows the finger.
			            m_kWindManagerLayout.x = PREV_X - x;
			            m_kWindManagerLayout.y = PREV_Y + y;
			            optimizePosition();
			            m_kWinManger.updateViewLayout( m_kRootView, m_kWindManagerLayout);
		            }
				}
				break;
			}
			// Returning true for every action keeps this view as the receiver of the later MOVE
			// and UP events of the gesture.
			return true;
		}
	};
	
	/**
	 * Distance between the first two pointers; the event must carry at least two pointers or
	 * getX(1) fails.
	 */
	private float spacing(MotionEvent event)
	{
	    float x = event.getX(0) - event.getX(1);
	    float y = event.getY(0) - event.getY(1);
	    return (float)Math.hypot(x, y);
	}
	
	/**
	 * Clamps the offset into [0, screen size - window size] on each axis. Example: screen width
	 * 1080, window 540, x=700 gives x=540.
	 */
	void optimizePosition()
	{
        int width = PopService.screen_width;
        int height = PopService.screen_height;

	    if ( m_kWindManagerLayout.x < 0 ) m_kWindManagerLayout.x = 0;
	    else if ( m_kWindManagerLayout.x  > width - m_kWindManagerLayout.width)
	    	m_kWindManagerLayout.x = width - m_kWindManagerLayout.width;

	    if ( m_kWindManagerLayout.y < 0 ) m_kWindManagerLayout.y = 0;
	    else if ( m_kWindManagerLayout.y  > height - m_kWindManagerLayout.height)
	    	m_kWindManagerLayout.y = height - m_kWindManagerLayout.height;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null refuses binding, so the service runs only through onStartCommand.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		m_kWinManger = (WindowManager)getSystemService(WINDOW_SERVICE);
	}

	@Override
	public void onDestroy()
	{
		// Removes the window only if one was added; initLayout nulls the root view when addView
		// fails.
		if(m_kRootView!=null) m_kWinManger.removeView(m_kRootView);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		 // Ignores a null intent and any other action. START_NOT_STICKY means the system does not
		 // recreate the service after killing it.
		 if (intent == null ||
			 !"com.lanmedex.japandic.START_POPUP_WINDOW".equals(intent.getAction()))
	    	return START_NOT_STICKY;

		 // Each matching start rebuilds the window and replaces any existing one.
		 initLayout();
		return START_NOT_STICKY;
	}
	
    public static int getScreenHeight(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Height in pixels of the default display; this and getScreenWidth size the window from
        // the main activity's context.
        return display.getHeight();
    }

    public static int getScreenWidth(Context context)
    {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return display.getWidth();
    }

	void initLayout()
	{
		// Detaches the previous window first, so repeated start commands do not stack overlays.
		if(m_kRootView!=null) m_kWinManger.removeView(m_kRootView);

		LayoutInflater lay= (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		m_kRootView= lay.inflate(R.layout.popup_window_ui, null);

		mPopupView = m_kRootView.findViewById(R.id.layout_move);
		mWordEditText = m_kRootView.findViewById(R.id.edit_message);
		mWordResult = m_kRootView.findViewById(R.id.word_result);
	    // Alpha 75 of 255 leaves the main background about 29% opaque.
	    m_kRootView.findViewById(R.id.layout_main).getBackground().setAlpha(75);

	    mNoteView = m_kRootView.findViewById(R.id.noteView);
		mNoteView.SetService(this);
		

	    m_kRootView.findViewById(R.id.button_pop_stop)
	    	.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
				// Reading the edit text after stopSelf still works because onDestroy, which
				// removes the window, runs later on the main thread. FLAG_ACTIVITY_NEW_TASK is
				// needed to start an activity from a service context.
				stopSelf();
				Emulator.setEditTextWord(mWordEditText.getText().toString());
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(intent);
			}
	    });

	    m_kRootView.findViewById(R.id.button_pop_size)
	    	.setOnClickListener(new View.OnClickListener()
	    {
			@Override
			public void onClick(View v)
			{
		        // Half of the longer screen side: a portrait 1080x1920 screen gives 1080x960. Odd
		        // values of mWinType shrink that to two-thirds, 720x640, and even values restore
		        // it. The window opens at the full size, so the first press shrinks it.
		        int width = getScreenWidth(Emulator.getMainActivity());
		        int height = getScreenHeight(Emulator.getMainActivity());
		        if(width > height) width/=2;
		        else height/=2;

				mWinType++;
				if(mWinType % 2 == 0)
				{
					m_kWindManagerLayout.width = width;
					m_kWindManagerLayout.height = height;
				}
				else
				{
					m_kWindManagerLayout.width = width * 2 / 3;
					m_kWindManagerLayout.height = height * 2 / 3;
				}

		        m_kWinManger.updateViewLayout(m_kRootView, m_kWindManagerLayout);
			}
	    });


	    m_kRootView.findViewById(R.id.button_back)
    		.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// Clears the board and moves the caret right without selecting. At the end of the
				// text with no selection, that move appends a space.
				mNoteView.clearBoard();
				rightEditTextWord(false);
			}
	    });

	    m_kRootView.findViewById(R.id.button_clear)
    		.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v)
			{
				// Clears the board and deletes the selection, or the character before the caret.
				mNoteView.clearBoard();
				backEditTextWord();
			}
	    });

	    // 최초 창의 크기
        int width = getScreenWidth(Emulator.getMainActivity());
        int height = getScreenHeight(Emulator.getMainActivity());
        // Same halving as the size button, so a new window matches an even mWinType. initLayout
        // does not reset mWinType, so after a rebuild the next toggle depends on earlier presses.
        if(width > height) width/=2;
        else height/=2;

		try
		{
			// Android O and later require TYPE_APPLICATION_OVERLAY for app overlays.
			// FLAG_NOT_FOCUSABLE keeps key input focus away from this window.
			int nType = WindowManager.LayoutParams.TYPE_PHONE;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				nType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
			m_kWindManagerLayout = new WindowManager.LayoutParams(
					  WindowManager.LayoutParams.WRAP_CONTENT
					, WindowManager.LayoutParams.WRAP_CONTENT
					, nType
					, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					, PixelFormat.RGBA_8888);

	        m_kWindManagerLayout.width = width;
	        m_kWindManagerLayout.height = height;
	        m_kWindManagerLayout.gravity = Gravity.TOP | Gravity.RIGHT;
			m_kWinManger.addView(m_kRootView, m_kWindManagerLayout);
		}
		catch(Exception e)
		{
			// No window was added (no overlay permission): nothing to remove later, nothing to show.
			m_kRootView = null;
			stopSelf();
		}

        // Records the size the window opened with.
        m_Width = m_kWindManagerLayout.width;
        m_Height = m_kWindManagerLayout.height;

		// The drag listener sits only on the move handle, so the buttons and the note view get
		// their own touches.
		mPopupView.setOnTouchListener(mViewTouchListener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if(m_kRootView == null) return;
		// Re-clamps against the current screen_width and screen_height after a configuration
		// change such as rotation, then reapplies the params.
		optimizePosition();
		m_kWinManger.updateViewLayout(m_kRootView, m_kWindManagerLayout);
	}
	
	EditText mWordEditText = null;
	TextView mWordResult = null;
	/**
	 * Its parity picks full size (even) or two-thirds size (odd) in the size button handler.
	 */
	int mWinType = 0;
	
	/**
	 * Replaces the whole text and puts the caret at its end. The change is posted to the main
	 * looper because callers may run on other threads and views must be changed on the UI thread.
	 */
	public void setEditTextWord(final String szWord)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	mWordEditText.setText(szWord);
	    		mWordEditText.setSelection(szWord.length());
				startTranslate(mWordEditText.getText().toString());
	        }
		});
	}
	
	/**
	 * Inserts at the selection end, then selects what was inserted, so a later changeEditTextWord
	 * replaces it. Example: "ab|" plus "c" gives "abc" with "c" selected.
	 */
	public void addEditTextWord(final String szWord)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionEnd();
	    		edit.insert(start, szWord);
	    		mWordEditText.setSelection(start, start+szWord.length());
				startTranslate(mWordEditText.getText().toString());
	        }
		});
	}

	/**
	 * Replaces the selection and selects the new text. Example: "abX" with "X" selected, changed
	 * to "Y", gives "abY" with "Y" selected.
	 */
	public void changeEditTextWord(final String szWord)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionStart();
	    		int end = mWordEditText.getSelectionEnd();
	    		edit.delete(start, end);
	    		edit.insert(start, szWord);
	    		mWordEditText.setSelection(start, start+szWord.length());
				startTranslate(mWordEditText.getText().toString());
	        }
		});
	}
	
	/**
	 * Reads the view directly rather than posting, so it must be called on the main thread.
	 */
	public String getEditTextWord()
	{
		return mWordEditText.getText().toString();
	}
	
	/**
	 * With bToggle, the selection grows to the start and keeps its end; without it, the caret
	 * moves to position 0.
	 */
	public void homeEditTextWord(final boolean bToggle)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	    		int start = mWordEditText.getSelectionStart();
	    		int end = mWordEditText.getSelectionEnd();
	    		if(bToggle)
	    			mWordEditText.setSelection(0, end);
	    		else
	    			mWordEditText.setSelection(0);
	        }
		});
	}

	/**
	 * With bToggle, the selection keeps its start and grows to the end of the text; without it,
	 * the caret moves to the end.
	 */
	public void endEditTextWord(final boolean bToggle)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	    		Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionStart();
	    		if(bToggle)
	    			mWordEditText.setSelection(start, edit.length());
	    		else
	    			mWordEditText.setSelection(edit.length());
	        }
		});
	}

	/**
	 * With bToggle, the selection grows left by one; once its start is at 0 it shrinks from the
	 * right instead (0..3 becomes 0..2). Without bToggle, the caret moves to one before the
	 * selection start.
	 */
	public void leftEditTextWord(final boolean bToggle)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	    		Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionStart();
	    		int end = mWordEditText.getSelectionEnd();
	    		Log.i("Unity", start+":"+end);
	    		if(bToggle)
	    		{
	    			if(start != 0)
	    				mWordEditText.setSelection(start-1, end);
	    			else
	    			{
	    				if(start < end)
		    				mWordEditText.setSelection(0, end-1);

	    			}
	    		}
	    		else
	    		{
	    			if(start != 0)
	    				mWordEditText.setSelection(start-1);
	    			else
	    				mWordEditText.setSelection(0);
	    		}
	        }
		});
	}

	/**
	 * With bToggle, the selection grows right by one; once its end is at the text end it shrinks
	 * from the left. Without bToggle, the caret moves to one past the selection end. At the very
	 * end with no selection, a space is appended.
	 */
	public void rightEditTextWord(final boolean bToggle)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	    		Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionStart();
	    		int end = mWordEditText.getSelectionEnd();
	    		Log.i("Unity", start+":"+end);
	    		if(bToggle)
	    		{
	    			if(!(end == edit.length()))
	    				mWordEditText.setSelection(start, end+1);
	    			else
	    			{
	    				if(start < end)
		    				mWordEditText.setSelection(start+1, end);

	    			}
	    		}
	    		else
	    		{
	    			if(!(end == edit.length()))
	    				mWordEditText.setSelection(end+1);
	    			else
	    			{
	    				mWordEditText.setSelection(end);
	    				if(start == end)
	    					edit.insert(end, " ");
	    			}
	    		}
	        }
		});
	}

	/**
	 * Works like backspace: it deletes the selection if there is one, otherwise the character
	 * before the caret, and does nothing at position 0.
	 */
	public void backEditTextWord()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionStart();
	    		int end = mWordEditText.getSelectionEnd();
	    		if(start != end)
	    			edit.delete(start, end);
	    		else
	    		{
		    		if(!(start == 0))
		    			edit.delete(start-1, start);
	    		}
				startTranslate(mWordEditText.getText().toString());
	        }
		});
	}

	/**
	 * Forward delete: it deletes the selection, or the character after the caret, and does nothing
	 * at the end of the text.
	 */
	public void delEditTextWord()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
	        @Override
	        public void run()
	        {
	        	Editable edit = mWordEditText.getText();
	    		int start = mWordEditText.getSelectionStart();
	    		int end = mWordEditText.getSelectionEnd();
	    		if(start != end)
		    		edit.delete(start, end);
	    		else
	    		{
	    			if(!(end == edit.length()))
			    		edit.delete(end, end+1);
	    		}
				startTranslate(mWordEditText.getText().toString());
	        }
		});
	}

	/**
	 * Incremented by each startTranslate under the mReqParams lock. Messages and tasks carry the
	 * id they were created with and are dropped once it no longer matches.
	 */
	int mReqID = 0;
	/**
	 * Cached key filled on first use by new_trans_back; an empty value means it is fetched again.
	 */
	String passportKey = "";
	/**
	 * Holds the pending query under "q" and also serves as the lock for mReqID.
	 */
	HashMap<String, String> mReqParams = new HashMap<String, String>();
	
	public void startTranslate(String szWord)
	{
		synchronized(mReqParams)
		{
			// 이전 요청 제거 ...
			mReqID++;
			// Empty text clears the result at once and sends no request. The id bump above still
			// cancels any message already queued.
			if(szWord.length() == 0)
			{
				new Handler(Looper.getMainLooper()).post(new Runnable()
				{
			        @Override
			        public void run()
			        {
		        		mWordResult.setText("");
			        }
				});
				return;
			}

			mReqParams.clear();
			mReqParams.put("q", szWord);

			// 입력하고 0.5초 후에 번역을 수행 한다.
			Message msg = mTranslateHandler.obtainMessage(mReqID);
			// Example: edits at 0, 200 and 400 ms queue ids 1, 2 and 3. Only id 3, delivered at
			// 900 ms, matches mReqID, so a single request is sent.
			mTranslateHandler.sendMessageDelayed(msg, 500);
		}
	}

	/**
	 * Returns the translated text, or "" on any network or parse error. The expected reply shape
	 * is result.output[0][0]. It builds its own parameters, so the lock on mReqParams is not held
	 * over the network call.
	 */
	String new_trans(String szWord)
	{
		// Query and language pair are sent as a URL-encoded form body. Map order does not matter,
		// and URLEncoder turns a space into "+".
		HashMap<String, String> reqParams = new HashMap<String, String>();
		{
			reqParams.put("q", szWord);
			reqParams.put("queryLanguage", "jp");
			reqParams.put("resultLanguage", "kr");
			String szURL = "https://translate.kakao.com/translator/translate.json";
			try
			{
		        StringBuilder postData = new StringBuilder();
				boolean bFirst = true;
				for (Map.Entry<String, String> param : reqParams.entrySet())
				{
		            if (bFirst)
		                bFirst = false;
		            else
		                postData.append("&");
		    
		            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
		            postData.append("=");
		            postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		        }

				URL url = new URL(szURL);
		        HttpURLConnection objConnection = (HttpURLConnection)url.openConnection();
		        objConnection.setRequestMethod("POST");
		        // Needed before getOutputStream so the POST body can be written.
		        objConnection.setDoOutput(true);
		        objConnection.setRequestProperty("Host", "translate.kakao.com");
		        objConnection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.87 Safari/537.36");
		        objConnection.setRequestProperty("ContentType", "application/x-www-form-urlencoded; charset=UTF-8");
		        objConnection.setRequestProperty("Accept", "*/*");
		        objConnection.setRequestProperty("Accept-Language", "ko-KR,ko;q=0.9,en-US;q=0.8,en;q=0.7");
		        objConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		        objConnection.setRequestProperty("Referer", "https://translate.kakao.com/");
		        objConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		        objConnection.setReadTimeout(15000);

		        OutputStream os = objConnection.getOutputStream();
		        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		        wr.write(postData.toString());
		        wr.flush();
		        wr.close();
		        os.close();

		        // exec: the body comes in the encoding that the server chose of those asked for
		        InputStream is = objConnection.getInputStream();
		        if("gzip".equalsIgnoreCase(objConnection.getContentEncoding())) is = new GZIPInputStream(is);
		        else if("deflate".equalsIgnoreCase(objConnection.getContentEncoding())) is = new InflaterInputStream(is);
		        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		        StringBuilder sb = new StringBuilder();
		        for (String line; (line = in.readLine()) != null;)
		            sb.append(line);

		        in.close();
		        objConnection.disconnect();

		        // Any missing key or a non-JSON body throws a JSONException, which the catch below
		        // turns into "".
		        JSONObject jsonObject = new JSONObject(sb.toString());
		        jsonObject = jsonObject.getJSONObject("result");
		        if(jsonObject == null) return "";

		        JSONArray array = jsonObject.getJSONArray("output");
		        if(array == null || array.length() < 1) return "";
		        array = array.getJSONArray(0);
		        if(array == null || array.length() < 1) return "";
		        

		        // The translation is the first string in the first inner array of result.output.
		        return array.getString(0);
			}
			catch (Exception e)
			{
				return "";
			}
		}
	}
	
	/**
	 * Unlike new_trans, it fills mReqParams and holds that lock across the whole network call.
	 * startTranslate and the background task therefore wait until it returns, and any pending "q"
	 * is overwritten.
	 */
	String new_trans_back(String szWord)
	{
		synchronized(mReqParams)
		{
			// Looks the key up only when none is cached, and returns "" if it is still empty.
			if(passportKey == null || passportKey.length() == 0)
				passportKey = MainActivity.findKey();
			if(passportKey == null || passportKey.length() == 0) return "";
			
			mReqParams.clear();
			mReqParams.put("q", szWord);
			mReqParams.put("srcLang", "ja");
			mReqParams.put("tarLang", "ko");
			mReqParams.put("highlight", "1");
			mReqParams.put("hurigana", "1");
			mReqParams.put("noprelog", "1");
			mReqParams.put("svcCode", "");
			mReqParams.put("cht", "0");
			mReqParams.put("passportKey", passportKey);
			String szURL = "http://translate.naver.com/translate.dic";
			try
			{
		        StringBuilder postData = new StringBuilder();
				boolean bFirst = true;
				for (Map.Entry<String, String> param : mReqParams.entrySet())
				{
		            if (bFirst)
		                bFirst = false;
		            else
		                postData.append("&");
		    
		            postData.append(URLEncoder.encode(param.getKey(), "UTF-8"));
		            postData.append("=");
		            postData.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		        }

				URL url = new URL(szURL);
		        HttpURLConnection objConnection = (HttpURLConnection)url.openConnection();
		        objConnection.setRequestMethod("POST");
		        objConnection.setRequestProperty("Host", "translate.naver.com");
		        objConnection.setRequestProperty("User-Agent","Mozilla/5.0 (Windows NT 10.0; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/54.0.2840.87 Safari/537.36");
		        objConnection.setRequestProperty("ContentType", "application/x-www-form-urlencoded; charset=UTF-8");
			    objConnection.setRequestProperty("Content-Encoding", "gzip");
		        objConnection.setRequestProperty("Accept", "*/*");
		        objConnection.setRequestProperty("Accept-Language", "ko-KR,ko;q=0.8,en-US;q=0.5,en;q=0.3");
		        objConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		        objConnection.setRequestProperty("Referer", "http://translate.naver.com/");
		        objConnection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
		        objConnection.setReadTimeout(15000);

		        OutputStream os = objConnection.getOutputStream();
		        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
		        wr.write(postData.toString());
		        wr.flush();
		        wr.close();
		        os.close();

		        // exec
		        BufferedReader in = new BufferedReader(new InputStreamReader(
		                new GZIPInputStream(objConnection.getInputStream()), "UTF-8"));
		        StringBuilder sb = new StringBuilder();
		        for (String line; (line = in.readLine()) != null;)
		            sb.append(line);
		        in.close();

		        objConnection.disconnect();

		        JSONObject jsonObject = new JSONObject(sb.toString());

		        // Returns the server's resultData field as it is.
		        return jsonObject.getString("resultData");
			}
			catch (Exception e)
			{
				return "";
			}
		}
	}

	Object mOpenLock = new Object();
	AtomicBoolean mOpened = new AtomicBoolean(false);
	
	/**
	 * Created when the service is constructed, so its messages are handled on the main thread,
	 * where the handler is created.
	 */
	Handler mTranslateHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// A message from an older edit is dropped before any task is started.
			if(msg.what != mReqID) return false;
			new AsyncTask<Integer, Void, String>()
			{
	            @Override
	            protected String doInBackground(Integer... params)
	            {
	        		String szWord;
	        		synchronized(mReqParams)
	        		{
		    			// Rechecks under the lock, because a newer edit may arrive between the
		    			// message and the task start. Returning null makes onPostExecute leave the
		    			// result alone.
		    			if(params[0] != mReqID) return null;
		    			szWord = mReqParams.get("q");
	        		}
	        		// Requested outside the lock, so an edit meanwhile does not wait for it.
	        		return new_trans(szWord);
	            }

	            @Override
	            protected void onPostExecute(String result) {
	            	if(result != null)
	            	{
	            		// An empty reply, from an error or an empty translation, shows the
	            		// fallback string resource instead.
	            		if(result.length() == 0) mWordResult.setText(R.string.result_msg2);
	            		else mWordResult.setText(result);
	            	}
	                super.onPostExecute(result);
	            }
			}.execute(msg.what);
			return false;
		}
	});
}
