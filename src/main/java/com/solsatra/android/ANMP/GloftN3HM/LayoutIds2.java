/*
 * Holds fifteen int identifiers, layoutId01 through layoutId15, whose values rise by one from each
 * to the next. As static final compile-time constants they are inlined into every class that reads
 * them. Changing a value therefore means recompiling those readers too.
 */
package com.solsatra.android.ANMP.GloftN3HM;

public final class LayoutIds2 {
   public static final int layoutId01 = 2130903040;
   public static final int layoutId02 = 2130903041;
   public static final int layoutId03 = 2130903042;
   public static final int layoutId04 = 2130903043;
   public static final int layoutId05 = 2130903044;
   public static final int layoutId06 = 2130903045;
   public static final int layoutId07 = 2130903046;
   public static final int layoutId08 = 2130903047;
   public static final int layoutId09 = 2130903048;
   public static final int layoutId10 = 2130903049;
   public static final int layoutId11 = 2130903050;
   public static final int layoutId12 = 2130903051;
   public static final int layoutId13 = 2130903052;
   public static final int layoutId14 = 2130903053;
   public static final int layoutId15 = 2130903054;
}
