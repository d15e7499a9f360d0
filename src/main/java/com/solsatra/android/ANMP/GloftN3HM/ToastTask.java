/*
 * Shows a message as a short toast. Any toast still held in GL2JNILib.sToast is cancelled first,
 * so rapid messages replace each other instead of queueing.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.widget.Toast;

final class ToastTask implements Runnable {

   final String message;


   ToastTask(String msg) {
      this.message = msg;
   }

   @Override
   public final void run() {
      if(GL2JNILib.sToast != null) {
         GL2JNILib.sToast.cancel();
      }

      GL2JNILib.sToast = Toast.makeText(GL2JNIActivity.sInstance, this.message, Toast.LENGTH_SHORT);
      GL2JNILib.sToast.show();
   }
}
