/*
 * Closes the shared waiting dialog and clears GL2JNIView.waitingDialog, so that a later
 * ShowWaitingDialogTask builds a new one.
 */
package com.solsatra.android.ANMP.GloftN3HM;

final class DismissWaitingDialogTask implements Runnable {

   final GL2JNIView view;


   DismissWaitingDialogTask(GL2JNIView glView) {
      this.view = glView;
   }

   @Override
   public final void run() {
      // With no dialog stored, this call throws and the catch swallows it.
      try {
         GL2JNIView.waitingDialog.dismiss();
         GL2JNIView.waitingDialog = null;
      } catch (Exception e) {
      }
   }
}
