/*
 * Click handler for the exit dialog's two buttons.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final GLLiveActivity activity;
	
	ExitDialogClickListener(GLLiveActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The positive button hands off to confirmExit(false). The negative button only dismisses the
	 * dialog, and a failure while dismissing is printed rather than thrown. Any other button does
	 * nothing.
	 */
	public final void onClick(DialogInterface dialog, int currentDialogSelection) {
		if (currentDialogSelection == DialogInterface.BUTTON_POSITIVE) {
			activity.confirmExit(false);
		} else if (currentDialogSelection == DialogInterface.BUTTON_NEGATIVE) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
