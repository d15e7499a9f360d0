/*
 * Cancel listener for the network-error dialog built in GLiveWebViewClient: cancelling that dialog
 * asks the owning activity to confirm exit, passing false.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final GLiveWebViewClient client;
  
  DialogCancelListener(GLiveWebViewClient client)
  {
    this.client = client;
  }
  
  public final void onCancel(DialogInterface dialog)
  {
    this.client.activity.confirmExit(false);
  }
}
