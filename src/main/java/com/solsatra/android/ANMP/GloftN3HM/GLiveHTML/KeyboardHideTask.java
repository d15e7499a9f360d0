/*
 * Closes an on-screen text entry: hides the soft keyboard for the SoftKeyboard's input field,
 * returns focus to its host view, and passes the typed text and field name to the page by calling
 * UpdateKeyboardInput through the shared web view. The input's container is then removed from the
 * host, so this has to run on the UI thread.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

final class KeyboardHideTask
  implements Runnable
{
  final SoftKeyboard keyboard;
  
  KeyboardHideTask(SoftKeyboard keyboard)
  {
    this.keyboard = keyboard;
  }
  
  /**
   * Backslashes are escaped first so that the ones added for quotes and line breaks are not
   * doubled; '%' becomes \x25 so the javascript: URL does not read it as percent-encoding.
   * Example: a"b becomes a\"b.
   */
  private static String toJsStringContent(String value)
  {
    return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("%", "\\x25");
  }
  
  public final void run()
  {
    InputMethodManager imm = (InputMethodManager)this.keyboard.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(this.keyboard.input.getWindowToken(), 0);
    this.keyboard.host.requestFocus();
    this.keyboard.text = this.keyboard.input.getText().toString();
    // escaped so the text can be passed as a JavaScript string literal
    this.keyboard.text = toJsStringContent(this.keyboard.text.replaceAll("\n", ""));
    String fieldNameLiteral = toJsStringContent(this.keyboard.fieldName);
    GLLiveActivity.webView.loadUrl("javascript:UpdateKeyboardInput(\"" + this.keyboard.text + "\", \"" + fieldNameLiteral + "\")");
    Log.d("KBT", "GLLiveActivity.jpp: 1764 : load javascript: javascript:UpdateKeyboardInput(\"" + this.keyboard.text + "\", \"" + fieldNameLiteral + "\")");
    this.keyboard.host.removeView(this.keyboard.container);
  }
}
