/*
 * Final class declared with no members, so it offers nothing to use.
 */
package com.solsatra.android.ANMP.GloftN3HM;

public final class ResourceIds
{
}
