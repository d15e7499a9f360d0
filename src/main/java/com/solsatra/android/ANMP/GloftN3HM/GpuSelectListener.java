/*
 * Passes the chosen dialog item index to GL2JNILib.SetUsedGPU. Indexes of 6 and above never reach
 * it.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.content.DialogInterface;

final class GpuSelectListener implements DialogInterface.OnClickListener {

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if(which < 6) {
         GL2JNILib.SetUsedGPU(which);
      }
   }
}
