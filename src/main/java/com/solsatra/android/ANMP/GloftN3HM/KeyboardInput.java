/*
 * Keeps the text typed for GL2JNIView and shows or hides input, using either the system soft
 * keyboard or GL2JNIActivity's text box as GL2JNILib.useInputMethod selects. Single keys arrive
 * through onKeyInput and strings through appendText. A character is kept only if CHARSET contains
 * it and the text is still shorter than maxLength, while submitText replaces the whole text. Enter
 * or back calls GL2JNILib.OnKeyboardFinish and then hides input. text stays null until
 * showKeyboard or setText runs, so one of those must come before any key or append call.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

// KEYBOARD
public final class KeyboardInput
{
	Context		context;
	GL2JNIView	view;

	String		text;
	boolean		visible;
	int		maxLength;

	/**
	 * Every CHARSET character is ASCII, so byte i matches CHARSET.charAt(i), which both lookups
	 * rely on.
	 */
	public static byte[]			charsetBytes;
	public static final String	CHARSET			=
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz 1234567890.#$&*_-+/\\|";

	public KeyboardInput(	Context						context,
							GL2JNIView					view)
	{
	    this.context		= context;
	    this.view			= view;
	    
	    visible				= false;
	    // Default cap, replaced by each showKeyboard call.
	    maxLength			= 250;
	    
		charsetBytes		= CHARSET.getBytes();
	}
	
	@SuppressWarnings("unused")
	private void setMaxLength(int maxlen)
	{ 
		maxLength = maxlen;
	}
	
	@SuppressWarnings("unused")
	private void setText(String txt)
	{		
		text = txt;
	}
	
	@SuppressWarnings("unused")
	private void clearText()
	{
		text = "";
	}
	
	
	/**
	 * Hides keyboard
	 */
	public final void hideKeyboard()
	{
		Log.d("GAME", "KEYBOARD hide");
		if (visible)
		{
			Log.d("GAME", "KEYBOARD HIDE");
			InputMethodManager imm;
			visible = false;
			if (GL2JNILib.useInputMethod) 
			{
				imm = (InputMethodManager) context.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			else
			{
				GL2JNIActivity.HideTextBox();
			}
		}
	} 

	/**
	 * Receives key codes from keyboard events
	 * @param key character of the pressed key
	 * @param keyCode key code of the pressed key
	 */
	public final void onKeyInput(int key, int keyCode)
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.d("GAME", "KEYBOARD BACK");
			GL2JNILib.OnKeyboardFinish();
			hideKeyboard();
		}
		else if (keyCode == KeyEvent.KEYCODE_DEL)
		{
			// Delete on empty text does nothing.
			if (text.length()>0)
			{
				text = text.substring(0, text.length()-1);
			}
		}
		else if (text.length() < maxLength)
		{
			// Linear search: key 65 matches index 0 and appends A, while keys not in the set add
			// nothing.
			for (int i=0;i<charsetBytes.length;++i)
			{
				if (charsetBytes[i]== key)
				{
					text = text + String.valueOf(CHARSET.charAt(i));
					break;
				}
			}
		}
		
		Log.d("GAME", "KEYBOARD Value: " + text);
	}

	/**
	 * Sets the text and signals the end of input
	 * @param text
	 */
	public final void submitText(String text)
	{
		// Replaces text without CHARSET filtering or the maxLength cap.
		this.text= text;
		GL2JNILib.OnKeyboardFinish();
	}

	/**
	 * Shows the keyboard
	 * @param initialValue
	 * @param maxLength
	 */
	public final void showKeyboard( String	initialValue,int maxLength )
	{
		Log.d("GAME", "KEYBOARD ..." + Build.MODEL);
		Log.d("GAME", "KEYBOARD show");
		visible = true;
		
		if (initialValue == null)
			text = "";
		else
			text = initialValue;
		
		// An initialValue longer than this cap is kept whole; only later additions are limited.
		this.maxLength = maxLength;
		
		if (GL2JNILib.useInputMethod)
		{
			Log.d("BA", "SHOW TEXT BOX ZEUS");
			((InputMethodManager) this.context.getSystemService( Context.INPUT_METHOD_SERVICE))
		        	  .showSoftInput( view, InputMethodManager.SHOW_FORCED);
    
			((InputMethodManager) this.context.getSystemService( Context.INPUT_METHOD_SERVICE))
            .showSoftInput( view, 0);
		}
		else
		{
			Log.d("BA", "SHOW TEXT BOX NORMAL");
			GL2JNIActivity.ShowTextBox();

		}
		
		Log.d("GAME", "KEYBOARD Value: " + text + " MaxLength:" + this.maxLength);
	}

	/**
	 * Add text to current value
	 * @param string
	 */
	public final void appendText(String string)
	{
		if (string == null)
			return;
		
		if (text.length() >= maxLength)
			return;
		
		int length = string.length();
		
		// With maxLength 10 and 7 characters present, only the first 3 characters of the string
		// are examined.
		if (string.length() > (maxLength - text.length()))
			length = maxLength - text.length();
			
		for (int i = 0; i < length; i++)
		{
			// Skipped characters still use up the examined count: with room for 2, appending a!b
			// adds only a.
			byte ch = (byte)string.charAt(i);

			for (int j=0;j<charsetBytes.length;++j)
			{
				if (charsetBytes[j] == ch)
				{
					text = text + String.valueOf(CHARSET.charAt(j));
					break;
				}
			}
		}
	}
	
	public final boolean isVisible() { return visible; }
	public final String getText() { return text; }

}
