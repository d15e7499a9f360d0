package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

// a popup message waiting in the message queue for its turn to be shown
final class QueuedPopup {
	final Activity activity;
	final RelativeLayout layout;
	final String message;
	final Bitmap icon;
	final Bitmap header;

	QueuedPopup(cMessageQueueThread queue, Activity activity, RelativeLayout layout, String message, boolean isNotLogin, Bitmap icon, Bitmap header) {
		this.activity = activity;
		this.layout = layout;
		this.message = message;
		this.icon = icon;
		this.header = header;
	}
}
