package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.os.Bundle;

final class ExecuteRunnable implements Runnable {

	final IABAsyncTask task;
	final Bundle params;

	ExecuteRunnable(IABAsyncTask _task, Bundle _params) {
		task = _task;
		params = _params;
	}

	public final void run() {
		task.postResult(task.doInBackground(params));
	}
}
