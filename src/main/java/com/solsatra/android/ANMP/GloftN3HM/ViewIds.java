/*
 * Eighteen int constants whose values cover 0x7f090000 through 0x7f090011 exactly once each,
 * assigned out of name order.
 */
package com.solsatra.android.ANMP.GloftN3HM;

public final class ViewIds
{
	public static final int viewId01 = 0x7f090001;
	public static final int viewId02 = 0x7f090002;
	public static final int viewId03 = 0x7f090003;
	/**
	 * viewId04 holds the lowest value, below viewId01 to viewId03.
	 */
	public static final int viewId04 = 0x7f090000;
	public static final int viewId05 = 0x7f090008;
	public static final int viewId06 = 0x7f090005;
	public static final int viewId07 = 0x7f090004;
	public static final int viewId08 = 0x7f090006;
	public static final int viewId09 = 0x7f090007;
	public static final int viewId10 = 0x7f090010;
	public static final int viewId11 = 0x7f09000d;
	/**
	 * viewId12 holds the highest value, 0x7f090011; viewId10 is next at 0x7f090010.
	 */
	public static final int viewId12 = 0x7f090011;
	public static final int viewId13 = 0x7f09000b;
	public static final int viewId14 = 0x7f09000e;
	public static final int viewId15 = 0x7f09000f;
	public static final int viewId16 = 0x7f09000c;
	public static final int viewId17 = 0x7f09000a;
	public static final int viewId18 = 0x7f090009;
}
