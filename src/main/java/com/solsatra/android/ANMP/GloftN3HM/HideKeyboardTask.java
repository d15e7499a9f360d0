/*
 * Clears EditText03 on GL2JNIActivity.sActivity, makes it unfocusable, then hides the soft
 * keyboard using the focused view's window token. It needs some view to hold focus, because a null
 * from getCurrentFocus would throw.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardTask implements Runnable {

   @Override
   public final void run() {
      EditText v = (EditText)GL2JNIActivity.sActivity.findViewById(R.id.EditText03);
      v.setText("");
      v.setFocusable(false);
      ((InputMethodManager)GL2JNIActivity.sActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(GL2JNIActivity.sActivity.getCurrentFocus().getWindowToken(), 0);
   }
}
