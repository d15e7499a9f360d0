/*
 * Holds five int constants, 180 through 184, each named after the value it carries.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

public final class StorageCodes {
    public static final int CODE_180 = 180;

    public static final int CODE_181 = 181;

    public static final int CODE_182 = 182;

    public static final int CODE_183 = 183;

    public static final int CODE_184 = 184;
}
