/*
 * Methods that the GLive page's JavaScript calls through the WebView, which runs them off the UI
 * thread, so ShowKeyboard hands its work to runOnUiThread. The page reports the user's id and
 * name; a non-empty name saves encrypted login data to the GLPrefsFile preferences, and a
 * quick-login signal calls confirmExit(false).
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class GLiveJavascriptInterface
{
  final GLLiveActivity activity;
  
  GLiveJavascriptInterface(GLLiveActivity activity)
  {
    this.activity = activity;
  }
  
  @JavascriptInterface
  public final void ShowKeyboard(String input, String fieldName, String currentValue)
  {
    Log.d("KBT", "GLLiveActivity.jpp: 2344 : showKeyboard from JavaScript interface");
    GLLiveActivity.instance.runOnUiThread(new JsInterfaceCallTask(this, input, fieldName, currentValue));
  }
  
  @JavascriptInterface
  public final void getQuickLogin(String isQuickLogin)
  {
    // Only the exact, case-sensitive "yes" acts; any other value is ignored.
    if (isQuickLogin.equals("yes"))
    {
      Log.d("KBT", "GLLiveActivity.jpp: 2397 : +=+=++=========++++++++===+++=+=++=++=+ isQuickLogin = yes, finishing GLive activity");
      this.activity.confirmExit(false);
    }
  }
  
  @JavascriptInterface
  public final void getUserId(String userId)
  {
    GLLiveActivity.userId = userId;
  }
  
  @JavascriptInterface
  public final void getUserName(String userName)
  {
    // Lower-cased before saving, so "Bob" and "bob" store the same value; an empty name writes
    // nothing.
    GLLiveActivity.cachedUsername = userName.toLowerCase();
    if (!GLLiveActivity.cachedUsername.equals(""))
    {
      String url = this.activity.pageUrl;
      Log.d("KBT", "GLLiveActivity.jpp: 2363 : Writing login data...");
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("GLPrefsFile", Context.MODE_PRIVATE).edit();
      editor.putString("username", Encrypter.crypt(GLLiveActivity.cachedUsername));
      Log.d("KBT", "GLLiveActivity.jpp: 2367 : username: " + GLLiveActivity.cachedUsername);
      // the password is taken from the "password=" parameter of the current page's URL
      if (url.contains("&password="))
      {
        // Reset first, so when no parameter starts exactly with "password=" or decoding fails, an
        // empty string is what gets encrypted and saved.
        GLLiveActivity.cachedPassword = "";
        String[] paramsRaw = url.split("&");
        for (int i = 0; i < paramsRaw.length; i++) {
          if (paramsRaw[i].startsWith("password="))
          {
            try
            {
              // For a parameter "password=a%2Bb" this gives "a+b"; replace drops every "password="
              // in the parameter, not only the prefix.
              GLLiveActivity.cachedPassword = URLDecoder.decode(paramsRaw[i].replace("password=", ""), "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }
            break;
          }
        }
        editor.putString("password", Encrypter.crypt(GLLiveActivity.cachedPassword));
        Log.d("KBT", "GLLiveActivity.jpp: 2382 : password stored");
      }
      // Every save clears the mplogout entry, and all the edits land together in this one commit.
      editor.putString("mplogout", "");
      editor.commit();
    }
  }
  
  @JavascriptInterface
  public final void showPopupMessage(String message, boolean sticky)
  {
    // Each image is read from the cache once and kept in a static field; while the field stays
    // null, the next call reads it again.
    if (GLLiveActivity.popupImage == null) {
      GLLiveActivity.popupImage = GLLiveActivity.readFromCache("GLIcon.png");
    }
    if (GLLiveActivity.popupImageAlt == null) {
      GLLiveActivity.popupImageAlt = GLLiveActivity.readFromCache("GLHeader.png");
    }
    GLLiveActivity.showPopupMessage(GLLiveActivity.getActivityContext(), GLLiveActivity.rootLayout, message, sticky, GLLiveActivity.popupImage, GLLiveActivity.popupImageAlt);
  }
}
