/*
 * Stand-in for the licensing library (its older package): the callback of a licence check, under
 * the obfuscated names the installer calls. The stand-in checker only ever calls b().
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
	/** Access allowed. */
	void a();

	/** Access denied. */
	void b();

	/** The check itself failed. */
	void a(ApplicationErrorCode code);

	enum ApplicationErrorCode
	{
	}
}
