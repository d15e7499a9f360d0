package com.solsatra.android.ANMP.GloftN3HM.iab;

import android.view.View;

class OkClickListener2 implements View.OnClickListener {

	final IABDialog dialog;

	OkClickListener2(IABDialog _dialog) {
		dialog = _dialog;
	}

	public final void onClick(View v) {
		dialog.dismiss();
	}
}
