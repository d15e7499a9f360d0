/*
 * Holds eighteen int constants numbered 500 through 517 with no gaps, each named after its own
 * value, so a name and its number always match. They are compile-time constants, so other classes
 * get the numbers inlined and changing a value needs a rebuild of every class that uses it.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

public final class DialogCodes {
    public static final int CODE_500 = 500;

    public static final int CODE_501 = 501;

    public static final int CODE_502 = 502;

    public static final int CODE_503 = 503;

    public static final int CODE_504 = 504;

    public static final int CODE_505 = 505;

    public static final int CODE_506 = 506;

    public static final int CODE_507 = 507;

    public static final int CODE_508 = 508;

    public static final int CODE_509 = 509;

    public static final int CODE_510 = 510;

    public static final int CODE_511 = 511;

    public static final int CODE_512 = 512;

    public static final int CODE_513 = 513;

    public static final int CODE_514 = 514;

    public static final int CODE_515 = 515;

    public static final int CODE_516 = 516;

    public static final int CODE_517 = 517;
}
