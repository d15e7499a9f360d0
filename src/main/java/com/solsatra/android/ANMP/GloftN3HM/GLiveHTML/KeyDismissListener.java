/*
 * Key listener for the loading spinner that reports only the first press of the search key as
 * handled; other keys and repeats return false and get the dialog's normal handling.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener
  implements DialogInterface.OnKeyListener
{
  final GLiveWebViewClient client;
  
  KeyDismissListener(GLiveWebViewClient client)
  {
    this.client = client;
  }
  
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    return (keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0);
  }
}
