/*
 * Stand-in for the licensing library's checker (its older package). The licence server can't be
 * had here, and its stand-in always refuses: every check answers "denied" on the main thread, as
 * the library hands its answers to the activity.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LicenseChecker
{
	public LicenseChecker(Context context)
	{
	}

	public void checkAccess(final LicenseCheckerCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.b();
			}
		});
	}
}
