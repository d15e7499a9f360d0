/*
 * Stand-in for the licensing library (its newer package): the callback of a licence check, under
 * the obfuscated names the installer calls: a() allows, a(reason) denies, b(code) is an error.
 */
package com.google.android.vending.licensing;

public interface d
{
	void a();

	void a(int reason);

	void b(int errorCode);
}
