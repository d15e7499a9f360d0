package com.solsatra.android.ANMP.GloftN3HM.iab;

// closes the dialog, as OK does
final class RetryClickListener extends OkClickListener {

	RetryClickListener(IABDialog dialog) {
		super(dialog);
	}
}
