/*
 * Holds a single string constant naming this package's C2D_MESSAGE permission.
 */
package com.solsatra.android.ANMP.GloftN3HM;

/**
 * Compile-time constants
 */
public final class PermissionNames
{
    public static final String c2dMessagePermission = "com.solsatra.android.ANMP.GloftN3HM.permission.C2D_MESSAGE";
}
