/*
 * Drives the in-app web view's page lifecycle: onPageStarted records the URL and shows a spinner
 * dialog, onReceivedError marks the load as failed, and onPageFinished either shows a retry/exit
 * error dialog or reveals the view, then dismisses the spinner. shouldOverrideUrlLoading and
 * onLoadResource send URLs with certain prefixes to methods of the owning GLLiveActivity instead
 * of loading them in place. The fields loadingDialog, errorDialog and loadFailed are shared with
 * the listener classes in this package, which read or reset them when dialogs are cancelled or
 * buttons are clicked.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;

final class GLiveWebViewClient
  extends WebViewClient
{
  /**
   * Non-null while the error dialog from onPageFinished exists, which stops a second one being
   * built; RetryDialogListener clears it on retry.
   */
  AlertDialog errorDialog;
  /**
   * Set by onReceivedError and read in onPageFinished; it stays true until the retry button clears
   * it.
   */
  boolean loadFailed;
  /**
   * Spinner shown from onPageStarted; null means none is showing, which is how showLoading avoids
   * stacking dialogs.
   */
  ProgressDialog loadingDialog;
  final GLLiveActivity activity;
  
  GLiveWebViewClient(GLLiveActivity activity)
  {
    this.loadingDialog = null;
    this.errorDialog = null;
    this.loadFailed = false;
    this.activity = activity;
  }
  
  /**
   * Nulls the field even when dismiss throws, so the next showLoading can build a fresh spinner.
   */
  private void dismissLoading()
  {
    if (this.loadingDialog != null)
    {
      try
      {
        this.loadingDialog.dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.loadingDialog = null;
    }
  }
  
  public final void showLoading()
  {
    // Builds a spinner only if none exists and the activity is not flagged destroyed; if building
    // or showing fails, the field is left null so a later call tries again.
    if ((this.loadingDialog == null) && (!this.activity.isDestroyed)) {
      try
      {
        this.loadingDialog = new ProgressDialog(this.activity);
        this.loadingDialog.setCanceledOnTouchOutside(false);
        this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The text is picked from a per-language resource table by GLLiveActivity.languageIndex;
        // the error dialog uses the same index for its strings.
        this.loadingDialog.setMessage(this.activity.getString(GLLiveActivity.loadingMessages[GLLiveActivity.languageIndex]));
        this.loadingDialog.setOnCancelListener(new WebCancelListener(this));
        this.loadingDialog.setOnKeyListener(new KeyDismissListener(this));
        this.loadingDialog.show();
      }
      catch (Exception e)
      {
        this.loadingDialog = null;
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Runs for each resource the page loads and intercepts some URLs by stopping the page and
   * handing the URL to the activity; the last line always records the URL in lastResourceUrl,
   * which the second branch reads on the next call.
   */
  public final void onLoadResource(WebView v, String url)
  {
    if ((url.startsWith("http://gloft.co/")) || (url.startsWith("http://ingameads.solsatra.com/redir/")))
    {
      Log.d("KBT", "GLLiveActivity.jpp: 2259 : ***************onLoadResource***********");
      Log.d("KBT", "GLLiveActivity.jpp: 2260 : ***************URL:" + url + " *********");
      // PLAY links are not opened; the gameid value is extracted instead. Example:
      // ...?ctg=PLAY&gameid=123&x=1 takes the text from "gameid" up to the next '&', i.e.
      // "gameid=123", then strips "gameid=" to give "123". With no later '&' the value runs to the
      // end of the URL. If gameid is absent, indexOf gives -1, substring throws, and the catch
      // stores an empty string.
      if (url.contains("ctg=PLAY")) {
        try
        {
          this.activity.gameid_to_launch = url.substring(url.indexOf("gameid"), url.indexOf("&", url.indexOf("gameid")) == -1 ? url.length() : url.indexOf("&", url.indexOf("gameid"))).replace("gameid=", "");
          Log.d("KBT", "GLLiveActivity.jpp: 2266 : ***************onLoadResource: gameid_to_launch: " + this.activity.gameid_to_launch);
        }
        catch (StringIndexOutOfBoundsException e)
        {
          this.activity.gameid_to_launch = "";
          Log.d("KBT", "GLLiveActivity.jpp: 2269 : ***************onLoadResource: gameid paramater missing in PLAY URL");
          e.printStackTrace();
        }
      } else {
        v.stopLoading();
        this.activity.openUrl(url);
      }
    }
    else if ((url.startsWith("http://wapshop.solsatra.com")) && (this.activity.lastResourceUrl.startsWith("http://ingameads.solsatra.com/redir/")))
    {
      Log.d("KBT", "GLLiveActivity.jpp: 2282 : ***************onLoadResource***********");
      Log.d("KBT", "GLLiveActivity.jpp: 2283 : ***************URL:" + url + " *********");
      v.stopLoading();
      this.activity.openUrl(this.activity.lastResourceUrl);
      this.activity.lastResourceUrl = url;
    }
    else if (url.startsWith("http://dl.solsatra.com"))
    {
      Log.d("KBT", "GLLiveActivity.jpp: 2292 : ***************onLoadResource***********");
      Log.d("KBT", "GLLiveActivity.jpp: 2293 : ***************URL:" + url + " *********");
      v.stopLoading();
      this.activity.openUrl(url);
    }
    else if (url.startsWith("link:"))
    {
      Log.d("KBT", "GLLiveActivity.jpp: 2302 : ***************onLoadResource***********");
      Log.d("KBT", "GLLiveActivity.jpp: 2303 : ***************URL:" + url + " *********");
      v.stopLoading();
      this.activity.openUrl(url.replace("link:", ""));
    }
    else if (url.startsWith("market://"))
    {
      v.stopLoading();
      this.activity.openUrl(url);
    }
    else if (url.contains("close_but.png"))
    {
      // Marks a popup as shown, which WebCancelListener checks before asking to exit.
      this.activity.popupShown = true;
    }
    this.activity.lastResourceUrl = url;
  }
  
  public final void onPageFinished(WebView view, String url)
  {
    Log.d("KBT", "GLLiveActivity.jpp: 2152 : ***************onPageFinished***********");
    Log.d("KBT", "GLLiveActivity.jpp: 2153 : ***************URL:" + url + " *********");
    Log.d("KBT", "GLLiveActivity.jpp: 2154 : ***************didLoadingFail:" + this.loadFailed + " *********");
    // Once an error dialog exists, later finishes neither build another one nor change the view's
    // visibility.
    if (this.errorDialog == null)
    {
      if (this.loadFailed)
      {
        // A failed load hides the web view and shows a retry/exit dialog; both buttons share one
        // RetryDialogListener, which acts on the button id.
        view.setVisibility(View.INVISIBLE);
        RetryDialogListener listener = new RetryDialogListener(this);
        try
        {
          this.errorDialog = new AlertDialog.Builder(this.activity).setTitle("Solsatra LIVE!").setPositiveButton(this.activity.getString(GLLiveActivity.retryMessages[GLLiveActivity.languageIndex]), listener).setNegativeButton(this.activity.getString(GLLiveActivity.exitMessages[GLLiveActivity.languageIndex]), listener).setMessage(this.activity.getString(GLLiveActivity.netErrorMessages[GLLiveActivity.languageIndex])).setOnCancelListener(new DialogCancelListener(this)).setOnKeyListener(new DialogKeyListener(this)).show();
        }
        catch (Exception e)
        {
          this.errorDialog = null;
          e.printStackTrace();
        }
      }
      else
      {
        view.setVisibility(View.VISIBLE);
        this.loadFailed = false;
      }
    }
    // The spinner is dismissed on every finish, failed or not.
    if (this.loadingDialog != null)
    {
      try
      {
        this.loadingDialog.dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.loadingDialog = null;
    }
    // These javascript: URLs call window.GLIVE methods with the page globals sUserName, sUserId
    // and sQuickLogin, after every finished page.
    view.loadUrl("javascript:window.GLIVE.getUserName(sUserName)");
    view.loadUrl("javascript:window.GLIVE.getUserId(sUserId)");
    view.loadUrl("javascript:window.GLIVE.getQuickLogin(sQuickLogin)");
    SharedPreferences prefs = this.activity.getSharedPreferences("GLPrefsFile", Context.MODE_PRIVATE);
    
    // An empty stored value skips decryption; otherwise the name is decrypted and stripped of
    // spaces. If the lowercased URL contains '&' followed by that name, which is compared with its
    // case unchanged, the stored username and password are overwritten with encrypted empty
    // strings.
    String username = prefs.getString("username", "");
    if (!username.equals("")) {
      username = Encrypter.decrypt(username).replaceAll(" ", "");
    }
    if ((!username.equals("")) && (url.toLowerCase().contains("&" + username)))
    {
      Log.d("KBT", "GLLiveActivity.jpp: 2233 : Deleting login data...");
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("username", Encrypter.crypt(""));
      editor.putString("password", Encrypter.crypt(""));
      editor.commit();
    }
  }
  
  /**
   * showLoading does nothing while a spinner is already up, so several page starts in one load do
   * not stack dialogs.
   */
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    Log.d("KBT", "GLLiveActivity.jpp: 2245 : ***************onPageStarted***********");
    Log.d("KBT", "GLLiveActivity.jpp: 2246 : ***************URL:" + url + " *********");
    this.activity.pageUrl = url;
    showLoading();
  }
  
  /**
   * Only flags the failure; the error dialog is built later, in onPageFinished.
   */
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    this.loadFailed = true;
    Log.d("KBT", "GLLiveActivity.jpp: 2016 : ***************onReceivedError: " + errorCode + " (" + description + ")");
  }
  
  /**
   * Every SSL error cancels the request; the handler is never told to proceed.
   */
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    handler.cancel();
  }
  
  /**
   * Always returns true, so the WebView never loads a URL on its own: each URL is routed to the
   * activity by its prefix, dropped (buy:, user:, game:), or loaded explicitly through
   * webView.loadUrl.
   */
  public final boolean shouldOverrideUrlLoading(WebView webView, String url)
  {
    Log.d("KBT", "GLLiveActivity.jpp: 2023 : ***************shouldOverrideUrlLoading***********");
    Log.d("KBT", "GLLiveActivity.jpp: 2024 : ***************URL:" + url + " *********");
    if (url.startsWith("buy:")) {
      // buy: links are not handled
    } else if (url.startsWith("vnd.youtube:")) {
      this.activity.openVideo(url);
    } else if (url.startsWith("exit:")) {
      this.activity.confirmExit(false);
    } else if (url.startsWith("play:")) {
      // Keeps the text before '?': "play:abc?x=1" becomes "abc". Without a '?', indexOf is -1,
      // substring throws, the exception is printed, and the whole remainder is launched.
      url = url.replace("play:", "");
      try
      {
        url = url.substring(0, url.indexOf('?'));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.activity.launchGame(url);
    } else if (url.startsWith("link:")) {
      this.activity.openUrl(url.replace("link:", ""));
    } else if (url.startsWith("http://wapshop.solsatra.com")) {
      this.activity.openUrl(url);
    } else if ((!url.startsWith("user:")) && (!url.startsWith("game:"))) {
      if (url.startsWith("market://"))
      {
        this.activity.openUrl(url);
      }
      else if (url.startsWith("amzn://"))
      {
        this.activity.openUrl(url);
      }
      else if (url.startsWith("cstore://"))
      {
        this.activity.openUrl(url);
      }
      else
      {
        url.startsWith("skt:");
        webView.loadUrl(url);
      }
    }
     
    return true;
  }
}
