/*
 * Runs on the UI thread to open the GLive text entry: shows its container, focuses the field, asks
 * for the on-screen keyboard and moves the cursor past the existing text.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable
{

	final DelayTask delayTask;

	ShowSoftInputTask(DelayTask delayTask)
	{
		this.delayTask = delayTask;
	}

	@Override
	public final void run()
	{
		delayTask.layoutTask.keyboard.container.setVisibility(View.VISIBLE);
		// The field needs focus before showSoftInput, which serves the focused view.
		delayTask.layoutTask.keyboard.input.requestFocus();
		InputMethodManager imm = (InputMethodManager) GLLiveActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(delayTask.layoutTask.keyboard.input, 0);
		delayTask.layoutTask.keyboard.input.setSelection(delayTask.layoutTask.keyboard.input.getText().length()); //put cursor to the end
	}
}
