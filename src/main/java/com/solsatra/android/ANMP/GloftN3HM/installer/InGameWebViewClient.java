package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.Intent;
import android.net.Uri;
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

    private void openExternalUrl(String s)
    {
        if(s != null && s.length() > 0)
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
                intent.addFlags(0x10000000);
                installer.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public final void onPageFinished(WebView webview, String s)
    {
        if(!hasError)
        {
            pageLoaded = true;
            webview.invalidate();
            webview.setVisibility(0);
        }
    }

    @Override
    public final void onReceivedError(WebView webview, int i, String s, String s1)
    {
        hasError = true;
        webview.setVisibility(4);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webview, String s)
    {
        if(s.startsWith("market://"))
            openExternalUrl((new StringBuilder("https://play.google.com/store/apps/")).append(s.replace("market://", "")).toString());
        else
        if(!s.startsWith("http://ads.example/redir/?from") && pageLoaded)
            openExternalUrl(s);
        else
            webview.loadUrl(s);
        return true;
    }
}
