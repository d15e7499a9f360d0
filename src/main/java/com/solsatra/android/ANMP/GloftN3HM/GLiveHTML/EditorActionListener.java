/*
 * Handles editor actions from a text field: a Done or Next action, or any key event carrying
 * Enter, hides the held soft keyboard.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener
{

	final SoftKeyboard keyboard;
	final GLLiveActivity activity;

	EditorActionListener(SoftKeyboard keyboard, GLLiveActivity activity)
	{
		this.keyboard = keyboard;
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// enter button on the soft keyboard
		if ((actionId == EditorInfo.IME_ACTION_DONE)
			|| (actionId == EditorInfo.IME_ACTION_NEXT)
			|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			keyboard.hide();
			// Returning true marks the action as handled, so the text view skips its default Done
			// or Next behaviour.
			return true;
		}
		// Any other action returns false and the text view applies its own default handling.
		return false;
	}
}
