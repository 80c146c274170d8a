package com.lanmedex.japandic.misc;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground off the main thread and hands its result to onPostExecute on the main
 * thread. Tasks run one after another, in the order they were executed.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	/**
	 * One thread serves all tasks of all subclasses, so a slow doInBackground delays every task
	 * queued after it.
	 */
	private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final void execute(final Params... params) {
		// Runs on the calling thread, before the work is queued.
		onPreExecute();
		EXECUTOR.execute(new Runnable() {
			public void run() {
				// If this throws, onPostExecute never runs.
				final Result result = doInBackground(params);
				// Always posted to the main looper, whichever thread called execute.
				MAIN.post(new Runnable() {
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}
}
