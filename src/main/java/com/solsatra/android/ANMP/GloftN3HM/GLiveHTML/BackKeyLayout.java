/*
 * Intercepts key events before the input method sees them, so that releasing Back can close either
 * the activity's own soft keyboard or the system one.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class BackKeyLayout extends RelativeLayout {
	final GLLiveActivity activity;
	
	public BackKeyLayout(GLLiveActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Back, Call and Camera events return true and go no further, and only other keys reach the
	 * normal pre-IME dispatch. When Back is released, the custom keyboard is hidden if it is
	 * visible. Otherwise the system input method is asked to hide, and its answer becomes the
	 * return value, so a Back release with no keyboard open returns false and continues.
	 */
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		boolean consumed = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				Log.d("KBT", "GLLiveActivity.jpp: 1597 : ********** dispatchKeyEventPreIme: Back key ***");
				if (activity.softKeyboard.visible) {
					activity.softKeyboard.hide();
				} else {
					InputMethodManager imm = (InputMethodManager) GLLiveActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
					consumed = imm.hideSoftInputFromWindow(GLLiveActivity.webView.getWindowToken(), 0);
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_CALL) {
			Log.d("GLIVE", "********** dispatchKeyEventPreIme: Call key ******");
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_CAMERA) {
			Log.d("KBT", "GLLiveActivity.jpp: 1620 : ********** dispatchKeyEventPreIme: Call key ******");
		} else {
			consumed = super.dispatchKeyEventPreIme(event);
		}
		return consumed;
	}
}
