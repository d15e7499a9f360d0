/*
 * Tells the trophy task's notifier that the reply lacked a header image, an icon image or any
 * message text.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class TrophyParseFailNotifier implements Runnable {
	final TrophyPopupTask trophyTask;
	
	TrophyParseFailNotifier(TrophyPopupTask trophyTask) {
		this.trophyTask = trophyTask;
	}
	
	public final void run() {
		trophyTask.notifier.onTrophyNotifyFailed(trophyTask.activity, trophyTask.trophyId, "Error parsing response: header, icon or message missing");
	}
}
