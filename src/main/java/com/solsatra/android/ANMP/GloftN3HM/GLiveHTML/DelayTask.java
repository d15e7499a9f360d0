package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

final class DelayTask implements Runnable
{

	final ShowKeyboardTask layoutTask;

	DelayTask(ShowKeyboardTask layoutTask)
	{
		this.layoutTask = layoutTask;
	}

	@Override
	public final void run()
	{
		// wait, then display the softkeyboard
		try
		{
			Thread.sleep(200);
		}
		catch (InterruptedException ie)
		{
		}
		GLLiveActivity.instance.runOnUiThread(new ShowSoftInputTask(this)); //this just shows the keyboard
	}
}
