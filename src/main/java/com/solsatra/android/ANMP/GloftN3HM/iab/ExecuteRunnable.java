/*
 * Runs doInBackground with the stored params on the current thread, then hands the result to
 * postResult.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.os.Bundle;

final class ExecuteRunnable implements Runnable {

	final IABAsyncTask task;
	final Bundle params;

	ExecuteRunnable(IABAsyncTask task, Bundle params) {
		this.task = task;
		this.params = params;
	}

	public final void run() {
		task.postResult(task.doInBackground(params));
	}
}
