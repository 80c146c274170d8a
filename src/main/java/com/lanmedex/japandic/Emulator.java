/*
 * Keeps static state shared between the native library calls, the main activity and the word input
 * field, and lets callers edit that field from any thread. Each edit method posts a Runnable
 * through mMainActivity.runOnUiThread that reads the current selection, changes the text or
 * selection, and in most cases passes the whole text to startTranslate. setMainActivity and
 * setEditText must run before any edit method, because every posted Runnable dereferences both
 * fields. setString records the current word and can queue an InsertDataTask to store it.
 */
package com.lanmedex.japandic;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class Emulator
{
	static {
		// If the library fails to load, the Error is printed and class loading goes on, but any
		// later call to a native method here then throws UnsatisfiedLinkError.
		try {
			System.loadLibrary("GameLib");
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only emulate sets this, to true, and nothing resets it, so init runs at most once per
	 * process.
	 */
	private static boolean isEmulating = false;
	public static int mMessageCounter = 0;
	private static MainActivity mMainActivity = null;
	/**
	 * True only when setMainActivity receives exactly "ko".
	 */
	public static boolean kr = false;	
	private static boolean mbBookUpdate = true;	
	private static String mSearch = "";
	/**
	 * Starts as true and changes only through setPurchase.
	 */
	private static boolean mPurchased = true;
	private static EditText mWordEditText = null;
	
	
	public static boolean isEmulating() { return isEmulating; }
	public static void emulate(Context context)
	{
		// A repeat call returns before init, so the native setup is not run twice.
		if(isEmulating == true)
			return;
		isEmulating = true;

		init();
	}
	
	protected static native int init();
	public static native void addPoint(int x, int y, int a);
	public static native void clearBuff();
	public static native String getInput(int x, int y);
	public static native String getURL();
		
	/**
	 * language must be non-null, since equals is called on it.
	 */
	public static void setMainActivity(MainActivity m, String language){
		mMainActivity = m;
		kr = language.equals("ko");
	}
	
	public static MainActivity getMainActivity(){
		return mMainActivity;
	}
	
	public static void setBookUpdate(boolean b){
		mbBookUpdate = b;
	}
	
	public static boolean getBookUpdate(){
		return mbBookUpdate;
	}
	
	/**
	 * mSearch is always stored, even when null or empty, but a database insert is queued only for
	 * a non-empty word with search set to true.
	 */
	public static void setString(String word, boolean search){
		mSearch = word;
		if(word!= null && word.length() != 0 && search == true){		
			new InsertDataTask().execute(mSearch);			
		}
	}
	
	public static String getString(){
		return mSearch;
	}
	
	public static void setPurchase(boolean b) {
		mPurchased = b;
	} // setPurchase
	
	public static boolean getPurchased() {
		return mPurchased;
	} // getPurchased
	
	public static String decodeString()
	{
		return "FAAOCAQ8AMIIBCgKCAQEAihAC2+BQGNxDuFjc/PZxc7E";		
	} // decodeString
	
	public static void setEditText(EditText editText){
		mWordEditText = editText;
	}
	
	public static EditText getEditText(){
		return mWordEditText;
	}
	
	/**
	 * Replaces the whole text, puts the cursor after the last character and translates the new
	 * text.
	 */
	public static void setEditTextWord(final String str){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	mWordEditText.setText(str);
		    	mWordEditText.setSelection(str.length());
		    	mMainActivity.startTranslate(mWordEditText.getText().toString());
		    }
		});
		
	}
	
	/**
	 * Inserts at the selection end and selects the inserted part, e.g. "abc" with the cursor at 2
	 * and str "xy" gives "abxyc" with selection 2..4.
	 */
	public static void addEditTextWord(final String str){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos = mWordEditText.getSelectionEnd();
		    	edit.insert(cursorPos, str);
		    	mWordEditText.setSelection(cursorPos, cursorPos + str.length());
		    	mMainActivity.startTranslate(mWordEditText.getText().toString());
		    }
		});
		
	}
	
	/**
	 * Replaces the selection with str and selects the new text, e.g. "abcd" with 1..3 selected and
	 * str "X" gives "aXd" with selection 1..2.
	 */
	public static void changeEditTextWord(final String str){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();
		    	edit.delete(cursorPos1, cursorPos2);
		    	edit.insert(cursorPos1, str);
		    	mWordEditText.setSelection(cursorPos1, cursorPos1 + str.length());
		    	mMainActivity.startTranslate(mWordEditText.getText().toString());
		    }
		});
		
	}
	
	/**
	 * Reads the field directly instead of posting to the UI thread.
	 */
	public static String getEditTextWord(){
		return mWordEditText.getText().toString();
	}
	
	/**
	 * With toggle, the selection is widened back to position 0 while keeping its end; without it,
	 * the cursor goes to the start.
	 */
	public static void homeEditTextWord(final boolean toggle){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	
		    	if (toggle == true){
		    		mWordEditText.setSelection(0, cursorPos2);
		    	}else{
		    		mWordEditText.setSelection(0);
		    	}		    	
		    }
		});
	}
	
	/**
	 * With toggle, the selection runs from its current start to the end of the text; without it,
	 * the cursor goes to the end.
	 */
	public static void endEditTextWord(final boolean toggle){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	if (toggle == true){
		    		int len = edit.length();
		    		mWordEditText.setSelection(cursorPos1, len);
		    	}else{
		    		mWordEditText.setSelection(edit.length());
		    	}		    	
		    }
		});
	}
	
	/**
	 * With toggle, the selection grows one character to the left. At position 0 it shrinks from
	 * the right instead, e.g. 0..3 becomes 0..2. Without toggle, the cursor moves one place left
	 * and stops at 0.
	 */
	public static void leftEditTextWord(final boolean toggle){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	Log.i("Unity", cursorPos1 + ":" + cursorPos2);
		    	if (toggle == true){
		    		if(cursorPos1 != 0)
		    			mWordEditText.setSelection(cursorPos1-1, cursorPos2);		    		
		    		else if(cursorPos1 < cursorPos2)
		    			mWordEditText.setSelection(0, cursorPos2-1);		    		
		    	}else{
		    		if(cursorPos1 != 0)
		    			mWordEditText.setSelection(cursorPos1-1);		    		
		    		else
		    			mWordEditText.setSelection(0);
		    	}		    	
		    }
		});
	}
	
	/**
	 * With toggle, the selection grows one character to the right. At the end of the text it
	 * shrinks from the left instead, e.g. 2..5 in a five-character text becomes 3..5.
	 */
	public static void rightEditTextWord(final boolean toggle){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	Log.i("Unity", cursorPos1 + ":" + cursorPos2);
		    	if (toggle == true){
		    		if(cursorPos2 != edit.length())
		    			mWordEditText.setSelection(cursorPos1, cursorPos2+1);		    		
		    		else if(cursorPos1 < cursorPos2)
		    			mWordEditText.setSelection(cursorPos1+1, cursorPos2);		    		
		    	}else{
		    		// Without toggle, the cursor moves one place right. At the end of the text
		    		// with nothing selected, a space is inserted there, so the right move keeps
		    		// extending the text.
		    		if(cursorPos2 != edit.length())
		    			mWordEditText.setSelection(cursorPos2+1);		    		
		    		else {
		    			mWordEditText.setSelection(cursorPos2);	
		    			if(cursorPos1 == cursorPos2)
		    				edit.insert(cursorPos2, " ");
		    		}
		    	}		    	
		    }
		});
	}
	
	/**
	 * Deletes the selection, or else the one character before the cursor. At position 0 with no
	 * selection nothing is removed, but the text is still translated.
	 */
	public static void backEditTextWord(){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	if (cursorPos1 != cursorPos2){
		    		edit.delete(cursorPos1, cursorPos2);
		    	}else if(cursorPos1 != 0)
	    			edit.delete(cursorPos1-1, cursorPos1);
	    		mMainActivity.startTranslate(mWordEditText.getText().toString());
		    }
		});
	}
	
	/**
	 * Deletes the selection, or else the one character after the cursor, and does nothing at the
	 * end of the text.
	 */
	public static void delEditTextWord(){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	if (cursorPos1 != cursorPos2){
		    		edit.delete(cursorPos1, cursorPos2);
		    	}else if(cursorPos2 != edit.length())
	    			edit.delete(cursorPos2, cursorPos2+1);	    		
	    		mMainActivity.startTranslate(mWordEditText.getText().toString());
		    }
		});
	}
	
	/**
	 * Selects the whole text without translating it.
	 */
	public static void allEditTextWord(){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	mWordEditText.setSelection(0, edit.length());
		    }
		});
	}
	
	public static void copyEditTextWord(){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	// An empty selection copies an empty string.
		    	String str = mWordEditText.getText().toString().substring(cursorPos1, cursorPos2);
		    	ClipboardManager clipboardManager = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		    	clipboardManager.setText(str);
		    	Toast.makeText(mMainActivity, "Copy!", Toast.LENGTH_SHORT).show();
		    }
		});
	}
	
	public static void cutEditTextWord(){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	// The text is taken before the delete, so the clipboard receives exactly what was
		    	// removed.
		    	String str = mWordEditText.getText().toString().substring(cursorPos1, cursorPos2);
		    	edit.delete(cursorPos1, cursorPos2);
		    	ClipboardManager clipboardManager = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		    	clipboardManager.setText(str);
		    	mMainActivity.startTranslate(mWordEditText.getText().toString());
		    	Toast.makeText(mMainActivity, "Cut!", Toast.LENGTH_SHORT).show();
		    }
		});
	}
	
	/**
	 * Replaces any selection with the clipboard text, inserted where the selection started, then
	 * translates the result.
	 */
	public static void pasteEditTextWord(){
		mMainActivity.runOnUiThread(new Runnable(){
		    public void run() {			    	
		    	Editable edit = mWordEditText.getText();
		    	int cursorPos1 = mWordEditText.getSelectionStart();
		    	int cursorPos2 = mWordEditText.getSelectionEnd();	    	
		    	String str = mWordEditText.getText().toString().substring(cursorPos1, cursorPos2);
		    	if (cursorPos1 != cursorPos2){
		    		edit.delete(cursorPos1, cursorPos2);
		    	}		    	
		    	ClipboardManager clipboardManager = (ClipboardManager) mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		    	// An empty clipboard pastes nothing
		    	CharSequence clip = clipboardManager.getText();
		    	String paste = clip == null ? "" : clip.toString();
		    	edit.insert(cursorPos1, paste);
		    	mMainActivity.startTranslate(mWordEditText.getText().toString());
		    }
		});
	}
	
	
}
