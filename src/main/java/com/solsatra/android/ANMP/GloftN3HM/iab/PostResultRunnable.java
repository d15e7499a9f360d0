/*
 * On run, calls IABAsyncTask's static onCancelled when the task was cancelled, and its static
 * onPostExecute otherwise.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

final class PostResultRunnable implements Runnable {

	final IABAsyncTask task;
	final Integer result;

	PostResultRunnable(IABAsyncTask task, Integer result) {
		this.task = task;
		this.result = result;
	}

	public final void run() {
		if (task.isCancelled())
			IABAsyncTask.onCancelled();
		else
			IABAsyncTask.onPostExecute();
	}
}
