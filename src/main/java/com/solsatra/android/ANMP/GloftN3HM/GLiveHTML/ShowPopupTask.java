/*
 * Builds a banner popup and slides it down into the top of the popup's container. The given layout
 * is the outer box. An inner box gets either the header bitmap or translucent black as its
 * background, an optional icon for sticky popups, and the message text. All sizes are written in
 * dp and converted to pixels with the display density. HidePopupTask later removes the same outer
 * layout from the same container.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

final class ShowPopupTask implements Runnable {
	final PopupMessageTask popup;
	final RelativeLayout layout;
	
	ShowPopupTask(PopupMessageTask popup, RelativeLayout layout) {
		this.popup = popup;
		this.layout = layout;
	}
	
	public final void run() {
		Bitmap icon = popup.icon;
		Bitmap header = popup.header;
		layout.setVisibility(View.INVISIBLE);
		// Density converts dp to pixels; for example, at density 2.0 the outer box is 652 by 112
		// pixels.
		float scale = popup.activity.getResources().getDisplayMetrics().density;
		LayoutParams lp = new LayoutParams((int)(326 * scale), (int)(56 * scale));
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		RelativeLayout relativeLayout = new RelativeLayout(popup.activity);
		// The inner box is 6 dp shorter than the outer one and sits at its bottom, which leaves a
		// 6 dp strip at the top.
		LayoutParams layoutLP = new LayoutParams((int)(326 * scale), (int)(50 * scale));
		layoutLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(relativeLayout, layoutLP);
		ImageView iconView = new ImageView(popup.activity);
		TextView messageView = new TextView(popup.activity);
		// Only sticky popups with a non-null icon add the icon view. It is a 50 dp square with 10
		// dp padding on each side, leaving 30 dp for the image, which is stretched to fit.
		if (popup.sticky) {
			iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			iconView.setPadding((int)(10 * scale), (int)(10 * scale), (int)(10 * scale), (int)(10 * scale));
			// Fixed ids let the relative layout rules refer to the icon and text views.
			iconView.setId(54321);
			if (icon != null) {
				iconView.setImageBitmap(icon);
				LayoutParams iconLP = new LayoutParams((int)(50 * scale), (int)(50 * scale));
				iconLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				iconLP.addRule(RelativeLayout.LEFT_OF, messageView.getId());
				relativeLayout.addView(iconView, iconLP);
			}
		}
		messageView.setText(popup.message);
		messageView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.WHITE);
		messageView.setMaxLines(2);
		messageView.setId(65432);
		// Without a header bitmap, the background is black at alpha 0xAF, about 69 percent opaque.
		if (header != null) {
			relativeLayout.setBackgroundDrawable(new BitmapDrawable(header));
		} else {
			relativeLayout.setBackgroundColor(Color.argb(0xAF, 0x00, 0x00, 0x00));
		}
		LayoutParams textLP;
		// The text is 256 dp wide next to an icon and 320 dp otherwise. With the 50 dp icon, 256
		// plus 50 fills 306 of the 326 dp box.
		if (popup.sticky && icon != null) {
			textLP = new LayoutParams((int)(256 * scale), (int)(scale * 56));
		} else {
			textLP = new LayoutParams((int)(320 * scale), (int)(scale * 56));
		}
		textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textLP.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
		textLP.setMargins(0, 0, 0, 0);
		relativeLayout.addView(messageView, textLP);
		// The outer box is attached to the container only after it is fully built, centred
		// horizontally at the container's top.
		popup.layout.addView(layout, lp);
		// The set runs both animations together: a fade-in over 100 ms, and a slide down by the
		// view's own height over 500 ms.
		AnimationSet as = new AnimationSet(true);
		Animation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(100);
		as.addAnimation(fadeIn);
		Animation slideIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		slideIn.setDuration(500);
		as.addAnimation(slideIn);
		layout.setVisibility(View.VISIBLE);
		layout.startAnimation(as);
	}
}
