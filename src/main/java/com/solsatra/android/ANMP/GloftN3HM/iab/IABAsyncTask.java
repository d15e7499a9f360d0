/*
 * Base for the billing tasks: execute stores the caller's context and starts a new thread running
 * an ExecuteRunnable with the request Bundle. Subclasses supply doInBackground, and postResult
 * hands an Integer result to the UI thread only when a context is present.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class IABAsyncTask {
	Context context;
	boolean cancelled;

	public IABAsyncTask() {
		cancelled = false;
		context = null;
	};

	protected abstract Integer doInBackground(Bundle params);

	void postResult(Integer integer) {
		// The context is cast to Activity, so a non-Activity context would throw a
		// ClassCastException here.
		if (context != null) {
			((Activity) context).runOnUiThread(new PostResultRunnable(this, integer));
		}
	}

	private void setCancelled(boolean m_Cancelled) {
		cancelled = m_Cancelled;
	}

	boolean isCancelled() {
		return cancelled;
	}

	private static void onPreExecute() {
	}

	protected static void onPostExecute() {
	}

	protected static void onCancelled() {
	}

	public final void execute(Bundle params, Context _context) {
		context = _context;
		new Thread(new ExecuteRunnable(this, params)).start();
	}
}
