/*
 * Resolves a URL to where the server's redirects lead: after a HEAD request's response code is
 * read, the connection's URL is the final one. On any I/O failure the given URL comes back
 * unchanged.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

// Asks the data server where its files are: the address after the server's redirects.
public final class HttpClient
{
    private HttpURLConnection connection;

    public String resolveUrl(String url)
    {
        try
        {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            return connection.getURL().toString();
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            return url;
        }
    }

    public void close()
    {
        if (connection != null)
            connection.disconnect();
    }
}
