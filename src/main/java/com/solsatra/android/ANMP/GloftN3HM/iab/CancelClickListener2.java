package com.solsatra.android.ANMP.GloftN3HM.iab;

// closes the dialog, as OK does
final class CancelClickListener2 extends OkClickListener2 {

	CancelClickListener2(IABDialog _dialog) {
		super(_dialog);
	}
}
