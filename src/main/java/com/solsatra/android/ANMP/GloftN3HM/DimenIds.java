/*
 * Seven int constants spanning 0x7f070000 to 0x7f070006 with no gaps.
 */
package com.solsatra.android.ANMP.GloftN3HM;

public final class DimenIds
{
	public static final int dimenId01 = 0x7f070000;
	public static final int dimenId02 = 0x7f070001;
	public static final int dimenId03 = 0x7f070002;
	public static final int dimenId04 = 0x7f070003;
	/**
	 * This takes the highest value, so dimenId06 and dimenId07 sit below it.
	 */
	public static final int dimenId05 = 0x7f070006;
	public static final int dimenId06 = 0x7f070004;
	public static final int dimenId07 = 0x7f070005;
}
