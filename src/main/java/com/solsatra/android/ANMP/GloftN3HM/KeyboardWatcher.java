/*
 * While the shared keyboard is visible, each edit copies the watched text into the keyboard and
 * calls GL2JNILib.OnKeyboardFinish.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.text.Editable;
import android.text.TextWatcher;

// KEYBOARD
final class KeyboardWatcher
implements TextWatcher
{
	final GL2JNIActivity activity;

	KeyboardWatcher(GL2JNIActivity activity)
	{
		this.activity = activity;
	}

	public final void afterTextChanged(Editable e)
	{
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (GL2JNILib.GetKeyboard().visible)
		{
			// This overwrites the text directly, bypassing CHARSET filtering and maxLength.
			GL2JNILib.GetKeyboard().text = s.toString();
			GL2JNILib.OnKeyboardFinish();
		}	
	}	
}
