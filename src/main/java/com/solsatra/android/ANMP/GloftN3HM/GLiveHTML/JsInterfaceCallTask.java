/*
 * Stores the three strings it is given and, when run, passes them in the same order to the soft
 * keyboard's show method on the activity that owns the JavaScript interface.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class JsInterfaceCallTask implements Runnable {
	final GLiveJavascriptInterface jsInterface;
	final String input;
	final String fieldName;
	final String currentValue;
	
	JsInterfaceCallTask(GLiveJavascriptInterface jsInterface, String input, String fieldName, String currentValue) {
		this.jsInterface = jsInterface;
		this.input = input;
		this.fieldName = fieldName;
		this.currentValue = currentValue;
	}
	
	public final void run() {
		jsInterface.activity.softKeyboard.show(input, fieldName, currentValue);
	}
}
