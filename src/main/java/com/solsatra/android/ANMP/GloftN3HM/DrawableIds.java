/*
 * Declares 59 int constants, drawableId01 to drawableId59, whose values rise by exactly one in
 * name order from 0x7f020000 to 0x7f02003a with no gaps or repeats.
 */
package com.solsatra.android.ANMP.GloftN3HM;

/**
 * Drawable resource ids.
 */
public final class DrawableIds
{
	/**
	 * Lowest value and base of the sequence: drawableIdN equals 0x7f020000 plus N minus 1.
	 */
	public static final int drawableId01 = 0x7f020000;
	public static final int drawableId02 = 0x7f020001;
	public static final int drawableId03 = 0x7f020002;
	public static final int drawableId04 = 0x7f020003;
	public static final int drawableId05 = 0x7f020004;
	public static final int drawableId06 = 0x7f020005;
	public static final int drawableId07 = 0x7f020006;
	public static final int drawableId08 = 0x7f020007;
	public static final int drawableId09 = 0x7f020008;
	public static final int drawableId10 = 0x7f020009;
	/**
	 * Counting continues in hexadecimal: drawableId11 is the base plus 10, written 0x7f02000a, so
	 * decimal names and hex suffixes stop looking alike from here on.
	 */
	public static final int drawableId11 = 0x7f02000a;
	public static final int drawableId12 = 0x7f02000b;
	public static final int drawableId13 = 0x7f02000c;
	public static final int drawableId14 = 0x7f02000d;
	public static final int drawableId15 = 0x7f02000e;
	public static final int drawableId16 = 0x7f02000f;
	/**
	 * drawableId17 is the base plus 16, which in hex is 0x10, one past 0x7f02000f.
	 */
	public static final int drawableId17 = 0x7f020010;
	public static final int drawableId18 = 0x7f020011;
	public static final int drawableId19 = 0x7f020012;
	public static final int drawableId20 = 0x7f020013;
	public static final int drawableId21 = 0x7f020014;
	public static final int drawableId22 = 0x7f020015;
	public static final int drawableId23 = 0x7f020016;
	public static final int drawableId24 = 0x7f020017;
	/**
	 * drawableId25 follows the same rule: 25 minus 1 is 24, written 0x18.
	 */
	public static final int drawableId25 = 0x7f020018;
	public static final int drawableId26 = 0x7f020019;
	public static final int drawableId27 = 0x7f02001a;
	public static final int drawableId28 = 0x7f02001b;
	public static final int drawableId29 = 0x7f02001c;
	public static final int drawableId30 = 0x7f02001d;
	public static final int drawableId31 = 0x7f02001e;
	public static final int drawableId32 = 0x7f02001f;
	/**
	 * drawableId33 is another check of the rule: 33 minus 1 is 32, which is 0x20.
	 */
	public static final int drawableId33 = 0x7f020020;
	public static final int drawableId34 = 0x7f020021;
	public static final int drawableId35 = 0x7f020022;
	public static final int drawableId36 = 0x7f020023;
	public static final int drawableId37 = 0x7f020024;
	public static final int drawableId38 = 0x7f020025;
	public static final int drawableId39 = 0x7f020026;
	public static final int drawableId40 = 0x7f020027;
	/**
	 * drawableId41 is the base plus 40, written 0x28.
	 */
	public static final int drawableId41 = 0x7f020028;
	public static final int drawableId42 = 0x7f020029;
	public static final int drawableId43 = 0x7f02002a;
	public static final int drawableId44 = 0x7f02002b;
	public static final int drawableId45 = 0x7f02002c;
	public static final int drawableId46 = 0x7f02002d;
	public static final int drawableId47 = 0x7f02002e;
	public static final int drawableId48 = 0x7f02002f;
	public static final int drawableId49 = 0x7f020030;
	/**
	 * drawableId50 is the base plus 49, or 0x31 in hex.
	 */
	public static final int drawableId50 = 0x7f020031;
	public static final int drawableId51 = 0x7f020032;
	public static final int drawableId52 = 0x7f020033;
	public static final int drawableId53 = 0x7f020034;
	public static final int drawableId54 = 0x7f020035;
	public static final int drawableId55 = 0x7f020036;
	public static final int drawableId56 = 0x7f020037;
	public static final int drawableId57 = 0x7f020038;
	public static final int drawableId58 = 0x7f020039;
	/**
	 * Highest value: 0x3a is 58, the offset of the 59th constant when counting from zero.
	 */
	public static final int drawableId59 = 0x7f02003a;
}
