/*
 * Creates and shows the shared spinner dialog kept in GL2JNIView.waitingDialog, which
 * DismissWaitingDialogTask later closes and clears. The dialog is non-cancelable, so only that
 * task removes it.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

final class ShowWaitingDialogTask implements Runnable {

   final GL2JNIView view;


   ShowWaitingDialogTask(GL2JNIView glView) {
      this.view = glView;
   }

   @Override
   public final void run() {
      try {
         // A dialog is built only when none is stored, so repeated runs don't stack spinners. Any
         // exception is swallowed, and if it comes after the assignment the field stays set.
         if(GL2JNIView.waitingDialog == null) {
            GL2JNIView.waitingDialog = new Dialog(GL2JNIActivity.sActivity, R.style.WaitingBar);
            GL2JNIView.waitingDialog.setCancelable(false);
            ProgressBar progressBar = new ProgressBar(GL2JNIActivity.sActivity);
            // The progress bar keeps its own wrapped size inside the dialog.
            GL2JNIView.waitingDialog.addContentView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            GL2JNIView.waitingDialog.show();
         }
      } catch (Exception e) {
      }
   }
}
