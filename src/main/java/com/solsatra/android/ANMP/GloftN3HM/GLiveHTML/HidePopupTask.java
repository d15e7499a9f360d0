/*
 * Animates a popup view upward out of sight and detaches it from the popup's container layout.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

final class HidePopupTask implements Runnable {
	final PopupMessageTask popup;
	final RelativeLayout layout;
	
	HidePopupTask(PopupMessageTask popup, RelativeLayout layout) {
		this.popup = popup;
		this.layout = layout;
	}
	
	public final void run() {
		AnimationSet as = new AnimationSet(true);
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(100);
		as.addAnimation(fadeOut);
		// Y moves from 0 to -1 times the view's own height, so the view rises by exactly its
		// height over 500 ms.
		Animation slideOut = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		slideOut.setDuration(500);
		as.addAnimation(slideOut);
		layout.startAnimation(slideOut);
		// The container is popup.layout, the same one ShowPopupTask added this view to.
		popup.layout.removeView(layout);
	}
}
