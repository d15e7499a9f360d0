/*
 * Dismisses its dialog on any click; onClick is final, so subclasses keep that.
 */
package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.view.View;

class OkClickListener implements View.OnClickListener {

	final IABDialog dialog;

	OkClickListener(IABDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
