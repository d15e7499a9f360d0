/*
 * Runs when the loading spinner is cancelled: stops the shared web view's load, and asks to
 * confirm exit only when no popup has been marked shown and the load has not failed.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;
import android.util.Log;

final class WebCancelListener
  implements DialogInterface.OnCancelListener
{
  final GLiveWebViewClient client;
  
  WebCancelListener(GLiveWebViewClient client)
  {
    this.client = client;
  }
  
  public final void onCancel(DialogInterface dialog)
  {
    Log.d("KBT", "GLLiveActivity.jpp: 1970 : ***************onCancel***********");
    GLLiveActivity.webView.stopLoading();
    if ((!this.client.activity.popupShown) && (!this.client.loadFailed)) {
      this.client.activity.confirmExit(false);
    }
  }
}
