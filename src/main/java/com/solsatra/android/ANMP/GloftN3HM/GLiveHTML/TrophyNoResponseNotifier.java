/*
 * Tells the trophy task's notifier that the request failed because the server reply was 0 or
 * absent.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class TrophyNoResponseNotifier implements Runnable {
	final TrophyPopupTask trophyTask;
	
	TrophyNoResponseNotifier(TrophyPopupTask trophyTask) {
		this.trophyTask = trophyTask;
	}
	
	public final void run() {
		trophyTask.notifier.onTrophyNotifyFailed(trophyTask.activity, trophyTask.trophyId, "Error: response \"0\" or null");
	}
}
