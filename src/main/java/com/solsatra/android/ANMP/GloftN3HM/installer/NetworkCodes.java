/*
 * Holds four int constants, 110 through 113, each named after the value it carries.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

public final class NetworkCodes {
    public static final int CODE_110 = 110;

    public static final int CODE_111 = 111;

    public static final int CODE_112 = 112;

    public static final int CODE_113 = 113;
}
