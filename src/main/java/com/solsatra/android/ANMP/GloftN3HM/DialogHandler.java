/*
 * Drives two dialogs from messages handled on the Looper the caller passes in: a reusable progress
 * dialog and a MyDialog. Both are built on GL2JNIActivity.sInstance, not on the activity field.
 * Each message shows at most one of them and closes the other, so the two are never left open
 * together.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class DialogHandler extends Handler {

   final GL2JNIActivity activity;
   public static final int MSG_SHOW_PROGRESS = 0;
   public static final int MSG_HIDE_PROGRESS = 1;
   public static final int MSG_SHOW_DIALOG = 2;
   public ProgressDialog progressDialog;
   public MyDialog myDialog;


   public DialogHandler(GL2JNIActivity act, Looper looper) {
      super(looper);
      this.activity = act;
   }

   @Override
   public final void handleMessage(Message msg) {
      // Any what other than MSG_SHOW_PROGRESS dismisses and drops the progress dialog. For
      // example, MSG_SHOW_DIALOG (2) closes it before MyDialog opens. Otherwise the existing
      // dialog is reused.
      if(msg.what == MSG_SHOW_PROGRESS) {
         if(this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(GL2JNIActivity.sInstance, R.style.WaitingBar);
            this.progressDialog.setCancelable(false);
         }

         this.progressDialog.show();
      } else if(this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      // MyDialog is rebuilt on every show, unlike the progress dialog. MSG_HIDE_PROGRESS (1) falls
      // into both else branches and closes both dialogs.
      if(msg.what == MSG_SHOW_DIALOG) {
         if(this.myDialog != null) {
            this.myDialog.dismiss();
            this.myDialog = null;
         }

         if(this.myDialog == null) {
            this.myDialog = new MyDialog(GL2JNIActivity.sInstance);
         }

         this.myDialog.show();
      } else if(this.myDialog != null) {
         this.myDialog.dismiss();
         this.myDialog = null;
      }

   }

}
