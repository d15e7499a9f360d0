/*
 * Holds four int constants, 220 through 223, each named after the value it carries.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

public final class ButtonCodes {
    public static final int CODE_220 = 220;

    public static final int CODE_221 = 221;

    public static final int CODE_222 = 222;

    public static final int CODE_223 = 223;
}
