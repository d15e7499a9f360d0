/*
 * Shows a confirmation dialog with no title, whose message and button text come from two static
 * strings, and dismisses it when the button is tapped.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MyDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * The static message and OKbutton are read here, so they must be set before the dialog is
	 * built; later changes do not affect an existing dialog.
	 */
	public MyDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.iab_dialog);
		txtMsg = (TextView) findViewById(R.id.txtPurchageMsg);
		txtMsg.setText(message);
		btn = (Button) findViewById(R.id.btnIABConfirm);
		btn.setText(OKbutton);
		btn.setOnClickListener(this);
	}

	public void onClick(View v) {
		dismiss();
	}

	final int dialogType = 1;
	Button btn;
	String label;
	TextView txtMsg;
	/**
	 * Shared by all instances, and empty by default.
	 */
	public static String message = "";
	public static String OKbutton = "OK";
}
