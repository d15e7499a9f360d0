/*
 * Holds ten int constants named after their values: 560 through 564, then 570, then 580 through
 * 583, so the numbers do not form one unbroken run.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

public final class StatusCodes {
    public static final int CODE_560 = 560;

    public static final int CODE_561 = 561;

    public static final int CODE_562 = 562;

    public static final int CODE_563 = 563;

    public static final int CODE_564 = 564;

    public static final int CODE_570 = 570;

    public static final int CODE_580 = 580;

    public static final int CODE_581 = 581;

    public static final int CODE_582 = 582;

    public static final int CODE_583 = 583;
}
