/*
 * Click handler for both buttons of the network-error dialog: the negative button asks to exit,
 * and the positive one resets the client's error state and starts loading again.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;

final class RetryDialogListener
  implements DialogInterface.OnClickListener
{
  final GLiveWebViewClient client;
  
  RetryDialogListener(GLiveWebViewClient client)
  {
    this.client = client;
  }
  
  public final void onClick(DialogInterface dialog, int id)
  {
    switch (id)
    {
    case DialogInterface.BUTTON_NEGATIVE: 
      this.client.activity.confirmExit(false);
      break;
    case DialogInterface.BUTTON_POSITIVE: 
      // Both fields are reset before reloading so that the next onPageFinished can show a fresh
      // error dialog if the retry fails too.
      this.client.errorDialog = null;
      this.client.loadFailed = false;
      this.client.activity.startBackgroundLoad();
      this.client.activity.startGLiveDefault();
    }
  }
}
