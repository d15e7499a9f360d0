/*
 * WebView client that shows the view only once a page finishes loading with no error reported, and
 * routes link taps. Store links are rewritten to an https store URL and opened outside. Other
 * links open outside once a page has loaded, while links before that, or links with the fixed
 * prefix, load inside the WebView.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * This class defines the webview client used by the installer; links are opened outside once the page has loaded.
 */
public final class InGameWebViewClient extends WebViewClient
{
    final GameInstaller installer;
    public boolean pageLoaded;
    private boolean hasError;

    public InGameWebViewClient(GameInstaller g)
    {
        super();
        installer = g;
        pageLoaded = false;
        hasError = false;
    }

    private void openExternalUrl(String url)
    {
        // Null or empty URLs are ignored. Failures such as no activity able to handle the URL are
        // printed and do not propagate.
        if(url != null && url.length() > 0)
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installer.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final void onPageFinished(WebView webview, String url)
    {
        // hasError is never cleared in this class, so after one error even later successful pages
        // keep the view hidden.
        if(!hasError)
        {
            pageLoaded = true;
            webview.invalidate();
            webview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView webview, int errorCode, String description, String failingUrl)
    {
        hasError = true;
        // INVISIBLE keeps the view's layout space, unlike GONE.
        webview.setVisibility(View.INVISIBLE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        if(url.startsWith("market://"))
            openExternalUrl((new StringBuilder("https://play.google.com/store/apps/")).append(url.replace("market://", "")).toString());
        else
        if(!url.startsWith("http://ads.example/redir/?from") && pageLoaded)
            openExternalUrl(url);
        else
            webview.loadUrl(url);
        // Always true, so the WebView never navigates on its own; in-view loading happens only
        // through the loadUrl call above.
        return true;
    }
}
