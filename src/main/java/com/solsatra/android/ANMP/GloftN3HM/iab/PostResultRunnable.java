package com.solsatra.android.ANMP.GloftN3HM.iab;

final class PostResultRunnable implements Runnable {

	final IABAsyncTask task;
	final Integer result;

	PostResultRunnable(IABAsyncTask _task, Integer _result) {
		task = _task;
		result = _result;
	}

	public final void run() {
		if (task.isCancelled())
			IABAsyncTask.onCancelled();
		else
			IABAsyncTask.onPostExecute();
	}
}
