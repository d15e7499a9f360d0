/*
 * Cancel listener for the exit dialog: cancelling it, for example with Back, calls
 * confirmExit(false) on the activity.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
	final GLLiveActivity activity;
	
	ExitDialogCancelListener(GLLiveActivity activity) {
		this.activity = activity;
	}
	
	public final void onCancel(DialogInterface dialog) {
		activity.confirmExit(false);
	}
}
