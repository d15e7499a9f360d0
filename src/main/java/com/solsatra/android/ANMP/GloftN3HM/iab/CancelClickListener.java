package com.solsatra.android.ANMP.GloftN3HM.iab;

// closes the dialog, as OK does
final class CancelClickListener extends OkClickListener {

	CancelClickListener(IABDialog dialog) {
		super(dialog);
	}
}
