/*
 * Holds five int identifiers, animId01 to animId05, whose values rise by one each; as compile-time
 * constants they are inlined where read.
 */
package com.solsatra.android.ANMP.GloftN3HM;

public final class AnimIds {
   public static final int animId01 = 2130968576;
   public static final int animId02 = 2130968577;
   public static final int animId03 = 2130968578;
   public static final int animId04 = 2130968579;
   public static final int animId05 = 2130968580;
}
