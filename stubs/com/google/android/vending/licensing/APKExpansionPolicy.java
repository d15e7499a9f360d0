/*
 * Stand-in for the licensing library's expansion-file policy: the expansion files a licensed
 * answer names (count b(), url a(i), name b(i), size c(i)). The stand-in licence server never
 * licenses, so it names none.
 */
package com.google.android.vending.licensing;

public class APKExpansionPolicy
{
	public int b()
	{
		return 0;
	}

	public String a(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public String b(int index)
	{
		throw new IndexOutOfBoundsException();
	}

	public long c(int index)
	{
		throw new IndexOutOfBoundsException();
	}
}
