/*
 * Stand-in for the licensing library's checker (its newer package), which also fills the
 * expansion-file policy. Its licence server always refuses: every check answers "not licensed"
 * (reason 561) on the main thread and leaves the policy empty.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class LicenseChecker
{
	static final int NOT_LICENSED = 561;

	public LicenseChecker(Context context, APKExpansionPolicy policy)
	{
	}

	public void checkAccess(final d callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.a(NOT_LICENSED);
			}
		});
	}
}
