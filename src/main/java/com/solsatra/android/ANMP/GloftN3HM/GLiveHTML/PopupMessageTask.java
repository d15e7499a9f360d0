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
  
  PopupMessageTask(Activity paramActivity, Bitmap paramBitmap1, Bitmap paramBitmap2, boolean paramBoolean, String paramString, RelativeLayout paramRelativeLayout)
  {
    this.activity = paramActivity;
    this.icon = paramBitmap1;
    this.header = paramBitmap2;
    this.sticky = paramBoolean;
    this.message = paramString;
    this.layout = paramRelativeLayout;
  }
  
  public final void run()
  {
    RelativeLayout temp = new RelativeLayout(this.activity);
    this.activity.runOnUiThread(new ShowPopupTask(this, temp));
    try
    {
      Thread.sleep(3000L);
    }
    catch (InterruptedException localInterruptedException) {}
    this.activity.runOnUiThread(new HidePopupTask(this, temp));
  }
}
