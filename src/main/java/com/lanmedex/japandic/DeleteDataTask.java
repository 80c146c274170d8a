/*
 * Deletes every history row whose name equals the first argument, using a new database helper that
 * is closed before the name is returned.
 */
package com.lanmedex.japandic;

import com.lanmedex.japandic.misc.AsyncTask;

public class DeleteDataTask extends AsyncTask<String, Void, String>{

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... Names) {
		DataBaseHelper dbHelper = new DataBaseHelper(MyApplication.getContext());
		dbHelper.deleteName(Names[0]);
		dbHelper.close();
		// Only the first argument is ever read.
		return Names[0];
	}
	
	@Override
	protected void onPostExecute(String result) {
	}

}
