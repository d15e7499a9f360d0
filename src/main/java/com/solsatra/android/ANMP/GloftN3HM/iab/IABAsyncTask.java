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

	void postResult(Integer result) {
		// The context is cast to Activity, so a non-Activity context would throw a
		// ClassCastException here.
		if (context != null) {
			((Activity) context).runOnUiThread(new PostResultRunnable(this, result));
		}
	}

	private void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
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

	public final void execute(Bundle params, Context context) {
		this.context = context;
		new Thread(new ExecuteRunnable(this, params)).start();
	}
}
