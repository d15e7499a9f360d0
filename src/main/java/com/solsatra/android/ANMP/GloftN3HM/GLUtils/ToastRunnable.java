/*
 * Shows one shared toast with the CAN_GO_BACK string, reusing the instance kept in SUtils.toast
 * and taking its duration from the ToastConfig given at construction.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLUtils;

import android.view.View;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftN3HM.R;

final class ToastRunnable
  implements Runnable
{
  final ToastConfig config;
  
  ToastRunnable(ToastConfig config)
  {
    this.config = config;
  }
  
  public final void run()
  {
    try
    {
      // the toast is created once and reused
      if (SUtils.toast == null) {
        SUtils.toast = Toast.makeText(SUtils.getContext(), R.string.CAN_GO_BACK, this.config.duration);
      }
      SUtils.toast.setText(R.string.CAN_GO_BACK);
      SUtils.toast.setDuration(this.config.duration);
      View view = SUtils.toast.getView();
      // show() runs only when the toast has no view or its view is not on screen, so runs while it
      // is visible do not show it again; any exception in this block is ignored.
      if ((view == null) || (!view.isShown())) {
        SUtils.toast.show();
      }
      return;
    }
    catch (Exception e) {}
  }
}
