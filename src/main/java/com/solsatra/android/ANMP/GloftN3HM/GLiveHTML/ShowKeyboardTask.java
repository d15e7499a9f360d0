/*
 * Builds the on-screen input bar and then starts a delayed keyboard display. It sizes the input
 * field to the screen width minus a done-button width and puts the button to its right, both
 * closeButtonSize tall. It then adds the container at the top of the host at full screen width.
 * Last, it starts a DelayTask thread that waits 200 ms and posts a ShowSoftInputTask to the UI
 * thread. It touches views, so it has to run on the UI thread.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.view.View;
import android.widget.RelativeLayout;

final class ShowKeyboardTask implements Runnable
{

	final SoftKeyboard keyboard;

	// lays out the input field and the done button, then shows the keyboard after a short delay
	ShowKeyboardTask(SoftKeyboard keyboard)
	{
		this.keyboard = keyboard;
	}

	@Override
	public final void run()
	{
		// The container is hidden before it is attached to the host below.
		keyboard.container.setVisibility(View.INVISIBLE);
		// This is 100 dp in pixels: density 2.0 gives 200 px, so on a 1080 px wide screen the
		// input field gets 880 px.
		final int keyboardBtnWidth = (int) (100 * GLLiveActivity.instance.getResources().getDisplayMetrics().density); //width of done button
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				GLLiveActivity.screenWidth - keyboardBtnWidth,
				GLLiveActivity.closeButtonSize);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		keyboard.input.setLayoutParams(layoutParams); 

		layoutParams = new RelativeLayout.LayoutParams(
				keyboardBtnWidth, 
				GLLiveActivity.closeButtonSize);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); 
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL); 
		keyboard.doneButton.setLayoutParams(layoutParams); 

		layoutParams = new RelativeLayout.LayoutParams(
				GLLiveActivity.screenWidth, 
				GLLiveActivity.closeButtonSize);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL); 
		keyboard.host.addView(keyboard.container, layoutParams); 
		// The 200 ms wait sleeps on a separate thread, so the UI thread is never blocked.
		new Thread(new DelayTask(this)).start();
	}
}
