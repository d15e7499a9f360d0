/*
 * Thread that tries to open a connection to a URL and writes the outcome to the static
 * GameInstaller.isReached, TRUE on success and FALSE on any exception.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This thread connects to a URL and records in GameInstaller.isReached whether it succeeded.
 */
final class ReachabilityCheckThread extends Thread
{
    final GameInstaller installer;
    final String url;

    ReachabilityCheckThread(GameInstaller go, String s)
    {
        super();
        installer = go;
        url = s;
    }

    @Override
    public final void run()
    {
        HttpURLConnection httpurlconnection = null;
        try {
            httpurlconnection = (HttpURLConnection)(new URL(url)).openConnection();
            httpurlconnection.connect();
            // Success means only that connect() returned. No response code is read, so any server
            // reply counts as reached.
            GameInstaller.isReached = Boolean.TRUE;
            if(httpurlconnection != null)
                httpurlconnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, from a malformed URL to an I/O failure, yields FALSE, and the
            // connection is disconnected if it was opened.
            GameInstaller.isReached = Boolean.FALSE;
            if(httpurlconnection != null)
                httpurlconnection.disconnect();
        }
    }
}
