package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.solsatra.android.ANMP.GloftN3HM.R;

/**
 * The look of the game's notifications: the game's icon, and the custom layout (pn_notification)
 * whose text takes the colour and size of the status bar's event text, so that it reads on the
 * bar's background.
 */
final class PushTheme
{
	private static final int icon = R.drawable.pn_status_icon;
	private static final int layout = R.layout.pn_notification;
	private static Integer textColor = Color.WHITE;
	private static float textSize = 14;

	static void init(Context context)
	{
		// attributes in ascending order, as obtainStyledAttributes wants them
		TypedArray style = context.obtainStyledAttributes(android.R.style.TextAppearance_StatusBar_EventContent,
			new int[] { android.R.attr.textSize, android.R.attr.textColor });
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		textSize = style.getDimension(0, textSize * scale) / scale;
		textColor = style.getColor(1, textColor);
		style.recycle();
	}

	static int getIcon()
	{
		return icon;
	}

	static int getLayout()
	{
		return layout;
	}

	static Integer getTextColor()
	{
		return textColor;
	}

	/** In scaled pixels, as TextView.setTextSize takes it. */
	static float getTextSize()
	{
		return textSize;
	}
}
