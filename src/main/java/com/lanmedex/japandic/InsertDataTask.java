/*
 * Stores one word through DataBaseHelper.insertName in doInBackground, then shows the add_book
 * toast in onPostExecute using the application Context.
 */
package com.lanmedex.japandic;

import android.widget.Toast;

import com.lanmedex.japandic.misc.AsyncTask;

public class InsertDataTask extends AsyncTask<String, Void, String> {
	@Override
	protected void onPreExecute() 
	{
			
	}   
	@Override
	protected String doInBackground(String... words) 
	{  		
		DataBaseHelper myDbHelper = new DataBaseHelper(MyApplication.getContext());					
		// Only the first argument is stored; any others passed to execute are ignored.
		myDbHelper.insertName(words[0]);
		myDbHelper.close();
		return words[0];
	}
	@Override
	protected void onPostExecute(String result) 
	{		
		Toast.makeText(MyApplication.getContext(), R.string.add_book, Toast.LENGTH_SHORT).show();						
	}    
}
