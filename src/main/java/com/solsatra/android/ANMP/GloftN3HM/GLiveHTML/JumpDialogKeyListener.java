/*
 * Key listener attached to a dialog.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class JumpDialogKeyListener implements DialogInterface.OnKeyListener {
	final GLLiveActivity activity;
	
	JumpDialogKeyListener(GLLiveActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Consumes only the first Search key event, the one with repeat count zero. Repeats and every
	 * other key return false and get normal handling.
	 */
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
			return true;
		}
		return false;
	}
}
