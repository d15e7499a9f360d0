/*
 * Posted by OrientationConfigTask in sensor mode, gives the shared web view new RelativeLayout
 * params that fill its parent in width and height.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.widget.RelativeLayout;

final class ResetLayoutTask implements Runnable {
	final OrientationConfigTask orientationTask;
	
	ResetLayoutTask(OrientationConfigTask orientationTask) {
		this.orientationTask = orientationTask;
	}
	
	public final void run() {
		GLLiveActivity.webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}
}
