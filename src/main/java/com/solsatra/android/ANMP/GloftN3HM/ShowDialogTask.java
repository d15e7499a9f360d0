/*
 * Wraps an AlertDialog.Builder as a Runnable. Each run builds and shows a new dialog from the same
 * builder.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.AlertDialog;

final class ShowDialogTask implements Runnable {

   final AlertDialog.Builder builder;


   ShowDialogTask(AlertDialog.Builder dialogBuilder) {
      this.builder = dialogBuilder;
   }

   @Override
   public final void run() {
      this.builder.show();
   }
}
