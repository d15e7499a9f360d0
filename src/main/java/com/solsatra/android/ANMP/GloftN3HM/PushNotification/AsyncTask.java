/*
 * A small base for background tasks. execute starts a new thread running a TaskBundleRunnable that
 * holds this task and the given bundle. Subclasses supply runInBackground. postResult hands an
 * Integer result to a TaskResultRunnable, which SUtils runs on the UI thread.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;

public abstract class AsyncTask
{

	/**
	 * The constructor resets this to false, and only the private setter changes it.
	 */
	boolean cancelled = false;

	public AsyncTask()
	{
		cancelled = false;
	}

	void postResult(Integer result)
	{
		SUtils.runOnUiThread(new TaskResultRunnable(this, result));
	}

	protected abstract Integer runInBackground(Bundle data);

	private void setCancelled(boolean isCancelled)
	{
		cancelled = isCancelled;
	}

	private boolean isCancelled()
	{
		return cancelled;
	}

	private static void onPreExecute()
	{
	}

	protected static void onPostExecute()
	{
	}

	protected static void onCancelled()
	{
	}

	public final void execute(Bundle data)
	{
		new Thread(new TaskBundleRunnable(this, data)).start();
	}
}
