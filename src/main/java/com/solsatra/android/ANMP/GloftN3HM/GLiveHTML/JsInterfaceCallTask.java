package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class JsInterfaceCallTask implements Runnable {
	final GLiveJavascriptInterface jsInterface;
	final String first;
	final String second;
	final String third;
	
	JsInterfaceCallTask(GLiveJavascriptInterface jsInterface, String first, String second, String third) {
		this.jsInterface = jsInterface;
		this.first = first;
		this.second = second;
		this.third = third;
	}
	
	public final void run() {
		jsInterface.activity.softKeyboard.show(first, second, third);
	}
}
