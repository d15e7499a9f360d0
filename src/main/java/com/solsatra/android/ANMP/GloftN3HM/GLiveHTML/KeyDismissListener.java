package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener
  implements DialogInterface.OnKeyListener
{
  final GLiveWebViewClient client;
  
  KeyDismissListener(GLiveWebViewClient paramGLiveWebViewClient)
  {
    this.client = paramGLiveWebViewClient;
  }
  
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return (keyCode == 84) && (event.getRepeatCount() == 0);
  }
}
