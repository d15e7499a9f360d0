/*
 * Shows a popup for three seconds: run() creates a RelativeLayout, posts ShowPopupTask with it to
 * the UI thread, sleeps, then posts HidePopupTask with the same layout. Calling run() on the UI
 * thread would block that thread for the whole wait.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

final class PopupMessageTask
  implements Runnable
{
  final Activity activity;
  final Bitmap icon;
  final Bitmap header;
  final boolean sticky;
  final String message;
  final RelativeLayout layout;
  
  PopupMessageTask(Activity activity, Bitmap icon, Bitmap header, boolean sticky, String message, RelativeLayout layout)
  {
    this.activity = activity;
    this.icon = icon;
    this.header = header;
    this.sticky = sticky;
    this.message = message;
    this.layout = layout;
  }
  
  public final void run()
  {
    RelativeLayout popupLayout = new RelativeLayout(this.activity);
    this.activity.runOnUiThread(new ShowPopupTask(this, popupLayout));
    try
    {
      Thread.sleep(3000L);
    }
    catch (InterruptedException e) {}
    this.activity.runOnUiThread(new HidePopupTask(this, popupLayout));
  }
}
