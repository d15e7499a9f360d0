/*
 * Wraps a trophy popup task so that running it reports success to the task's notifier.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class TrophySuccessNotifier implements Runnable {
	final TrophyPopupTask trophyTask;
	
	TrophySuccessNotifier(TrophyPopupTask trophyTask) {
		this.trophyTask = trophyTask;
	}
	
	public final void run() {
		// Reads the notifier, activity and trophy id from the task at run time, not at
		// construction.
		trophyTask.notifier.onTrophyNotifySuccess(trophyTask.activity, trophyTask.trophyId);
	}
}
