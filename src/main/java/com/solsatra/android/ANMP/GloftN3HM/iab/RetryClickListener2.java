package com.solsatra.android.ANMP.GloftN3HM.iab;

// closes the dialog, as OK does
final class RetryClickListener2 extends OkClickListener2 {

	RetryClickListener2(IABDialog _dialog) {
		super(_dialog);
	}
}
