/*
 * On the positive button, calls the page's jumpToGame script function in the shared web view,
 * passing the activity's pending game id.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;

final class JumpToGameClickListener implements DialogInterface.OnClickListener {
	final GLLiveActivity activity;
	
	JumpToGameClickListener(GLLiveActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int currentDialogSelection) {
		if (currentDialogSelection == DialogInterface.BUTTON_POSITIVE) {
			// The id is inserted unquoted into the script call, so it must be text that is a valid
			// JavaScript argument, such as a number.
			GLLiveActivity.webView.loadUrl("javascript:jumpToGame(" + activity.gameid_to_launch + ")");
		} else if (currentDialogSelection == DialogInterface.BUTTON_NEGATIVE) {
			try {
				dialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Cleared after any button, so a later click never reuses the same id.
		activity.gameid_to_launch = "";
	}
}
