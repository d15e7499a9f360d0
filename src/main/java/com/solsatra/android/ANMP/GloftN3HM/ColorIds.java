/*
 * Four int constants; their value order differs from name order, with colorId03 lowest.
 */
package com.solsatra.android.ANMP.GloftN3HM;

public final class ColorIds
{
	public static final int colorId01 = 0x7f060002;
	public static final int colorId02 = 0x7f060001;
	public static final int colorId03 = 0x7f060000;
	public static final int colorId04 = 0x7f060003;
}
