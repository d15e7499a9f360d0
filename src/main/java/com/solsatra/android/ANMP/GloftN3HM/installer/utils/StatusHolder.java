/*
 * Holds an enabled flag and a status message. It starts enabled, with an empty message, until a
 * setter changes either one.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

final class StatusHolder {
	private boolean enabled;
	private String message;

	{
		enabled = true;
		message = "";
	}

	public void setMessage(String value) {
		message = value;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getMessage() {
		return message;
	}
}
