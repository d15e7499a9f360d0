/*
 * Hides the held soft keyboard each time the view this listener is attached to is clicked,
 * whatever that view is.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.view.View;

final class DoneClickListener implements View.OnClickListener
{

	final SoftKeyboard keyboard;
	final GLLiveActivity activity;

	DoneClickListener(SoftKeyboard keyboard, GLLiveActivity activity)
	{
		this.keyboard = keyboard;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		keyboard.hide();
	}
}
