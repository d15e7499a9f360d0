/*
 * Posted to the UI thread by TrophyPopupTask when its run throws, reports failure to the task's
 * notifier with the exception's message inside the error text.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class TrophyExceptionNotifier implements Runnable {
	final TrophyPopupTask trophyTask;
	final Exception exception;
	
	TrophyExceptionNotifier(TrophyPopupTask trophyTask, Exception e) {
		this.trophyTask = trophyTask;
		this.exception = e;
	}
	
	public final void run() {
		trophyTask.notifier.onTrophyNotifyFailed(trophyTask.activity, trophyTask.trophyId, "Error: Unexpected exception occured( " + exception.getMessage() + " )");
	}
}
