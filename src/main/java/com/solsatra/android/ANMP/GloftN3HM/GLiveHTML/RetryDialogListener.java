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
    case -2: 
      GLLiveActivity.confirmExit(this.client.activity, false);
      break;
    case -1: 
      this.client.errorDialog = null;
      this.client.loadFailed = false;
      this.client.activity.startBackgroundLoad();
      GLLiveActivity.startGLiveDefault(this.client.activity);
    }
  }
}
