/*
 * Handles page events for a WebView opened by IGPFreemiumActivity. shouldOverrideUrlLoading checks
 * each URL's prefix, and the first match wins. It then launches an app, opens a store, YouTube or
 * external viewer, closes the activity, or loads the URL in place. The page start and finish
 * callbacks wrap each load in a spinner dialog. A redirect carrying ctg=PLAY stores a rewritten
 * install URL in the static pendingUrl, which a failed play: launch then opens externally and
 * clears.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class GameWebViewClient
extends WebViewClient
{
	final IGPFreemiumActivity activity;
	/**
	 * Null while no spinner is showing, so at most one dialog exists at a time.
	 */
	ProgressDialog progressDialog = null;

	GameWebViewClient(IGPFreemiumActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Skips null or empty URLs, and prints rather than throws any failure, such as no app handling
	 * ACTION_VIEW.
	 */
	private final void openExternalUrl(String url)
	{
		if (url!=null && (url.length() > 0))
		{
			try
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				activity.startActivity(intent);

	    		 IGPFreemiumActivity.webView.reload();

			}
			catch (Exception ex)
			{
	            ex.printStackTrace();
	        }
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		handler.cancel(); // Reject pages with certificate errors
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		Log.d("KBT", "IGPFreemiumActivity.jpp: 941 : ***************onPageStarted***********");
		Log.d("KBT", "IGPFreemiumActivity.jpp: 942 : ***************URL:" + url + " *********");

		// Game info pages allow going back, and ingameads pages other than redirects block it; any
		// other URL leaves the flag unchanged.
		if (url.startsWith(IGPFreemiumActivity.gameInfoUrl))
		{
			IGPFreemiumActivity.canGoBack = true;
		}
		else if (!url.startsWith(IGPFreemiumActivity.redirUrl) && url.indexOf("ingameads.publisher.example") != -1)
		{
			IGPFreemiumActivity.canGoBack = false;
		}

		if (progressDialog == null)
		{
			try
			{
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The message comes from loadingTextIds by languageIndex, with this client passed
				// as a format argument.
				progressDialog.setMessage(activity.getString(IGPFreemiumActivity.loadingTextIds[IGPFreemiumActivity.languageIndex], this));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
			catch (Exception ex)
			{
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		Log.d("KBT", "IGPFreemiumActivity.jpp: 924 : ***************onPageFinished***********");
		Log.d("KBT", "IGPFreemiumActivity.jpp: 925 : ***************URL:" + url + " *********");

		if (progressDialog != null)
		{
			try{
				progressDialog.dismiss();
			}
			catch (Exception ex)
			{
			}
			// Cleared even if dismiss threw, so the next page start builds a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		Log.d("KBT", "IGPFreemiumActivity.jpp: 784 : ***************shouldOverrideUrlLoading***********");
		Log.d("KBT", "IGPFreemiumActivity.jpp: 785 : ***************URL:" + url + " *********");

		// For play:abc?x=1 the package name becomes abc.
		if (url.startsWith("play:"))
		{
			try
			{
				url = url.replace("play:", "");
				String[] urlSplit = url.split("[?]");
				url = urlSplit[0];
				Log.d("KBT", "IGPFreemiumActivity.jpp: 792 : ***************app to be launched: " + url);
				// let's assume it's installed
				Intent i = activity.getPackageManager().getLaunchIntentForPackage(url);
				// A missing app yields a null launch intent, so this call throws and control moves
				// to the catch.
				i.addCategory(Intent.CATEGORY_LAUNCHER);
				activity.startActivity(i);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				//this will happen when the app is not installed
				if (IGPFreemiumActivity.pendingUrl != null)
					{
						Log.d("KBT", "IGPFreemiumActivity.jpp: 804 : The game was not found on the device, proceeding to download page");
						// pendingUrl is used once and then cleared, so later failed launches open
						// nothing.
						openExternalUrl(IGPFreemiumActivity.pendingUrl);
						IGPFreemiumActivity.pendingUrl = null;
					}
			}
		}
		else if (url.startsWith("market://"))
		{
			activity.openMarketLink(url);
		}
		else if (url.startsWith("http://ingameads.publisher.example/redir/?from") ||
				url.startsWith("http://ingameads.publisher.example/redir/index.php?from"))
				/*we have an url that will redirect*/
		{
				if (url.indexOf("ctg=PLAY") != -1)
				/* way to check if the redir should install or launch*/
				{
					/*we will have to call back later, with install url*/
					IGPFreemiumActivity.pendingUrl = url.replace("t=bundle", "t=game").replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
					// From ...&t=bundle&ctg=PLAY the stored URL becomes
					// ...&t=game&ctg=FRINSTALL&old_ctg=PLAY, while the original URL still loads
					// here.
					view.loadUrl(url);
				}
				else /*FRINSTALL*/
				{
					openExternalUrl(url);
				}
			
		}
		else if (url.startsWith(IGPFreemiumActivity.signalBackUrl))
		{
			activity.finishQuietly();
		}
		else if (url.startsWith("vnd.youtube:"))
		{
			activity.openYoutube(url);
		}
		else if (url.startsWith("amzn://"))
		{
			openExternalUrl(url);
		}		
		else //continue loading normal links
		{
			view.loadUrl(url);
		}
		// Returning true in every branch stops the WebView from loading the URL itself.
		return true;
	}
}
