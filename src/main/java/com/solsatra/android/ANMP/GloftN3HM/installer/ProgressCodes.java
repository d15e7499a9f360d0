/*
 * Holds seven int constants numbered 240 through 246 without gaps, each named after the value it
 * carries.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

public final class ProgressCodes {
    public static final int CODE_240 = 240;

    public static final int CODE_241 = 241;

    public static final int CODE_242 = 242;

    public static final int CODE_243 = 243;

    public static final int CODE_244 = 244;

    public static final int CODE_245 = 245;

    public static final int CODE_246 = 246;
}
