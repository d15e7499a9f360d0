/*
 * A download thread that fetches its run of entries one after another from url plus each entry's
 * path, into the same path under directory, adding up the bytes written. Its owner polls hasError,
 * isCompleted and getDownloadedBytes; a section that failed is replaced by one built with the copy
 * constructor, with one retry less, while canRetry holds. cancel sets a flag that the copy loop
 * checks before each read and has the stream closed from another thread.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

// A download thread for a run of entries: fetches each entry from url + its path into directory.
final class Section extends Thread
{
    /**
     * Shared by all sections; run assigns stream while holding it.
     */
    static final Object lock = new Object();

    private final String url;
    private final String directory;
    private final Vector entries;
    private final int retryCount;
    InputStream stream;
    /**
     * Volatile fields are written by this thread and read by the thread that polls the section, or
     * written by cancel from another thread.
     */
    private volatile boolean error;
    private volatile boolean completed;
    private volatile boolean cancelled;
    private volatile long downloadedBytes;

    Section(String url, String directory, Vector entries, int retryCount, int index)
    {
        super("Section " + index);
        this.url = url;
        this.directory = directory;
        this.entries = entries;
        this.retryCount = retryCount;
    }

    // The next try of a section that failed: the same entries, one retry less.
    Section(Section section)
    {
        this(section.url, section.directory, section.entries, section.retryCount - 1, 0);
        setName(section.getName());
    }

    @Override
    public void run()
    {
        try
        {
            for (Object entry : entries)
            {
                String path = ((ArchiveEntry) entry).getPath();
                HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
                // Any answer other than 200, redirects included, fails the whole section.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException(url + path + ": " + connection.getResponseCode());
                File file = new File(directory, path);
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try
                {
                    synchronized (lock)
                    {
                        stream = connection.getInputStream();
                    }
                    byte[] buffer = new byte[8192];
                    // downloadedBytes adds up across all entries of the section, not per file.
                    for (int n; !cancelled && (n = stream.read(buffer)) > 0; downloadedBytes += n)
                        out.write(buffer, 0, n);
                }
                finally
                {
                    out.close();
                }
                // A cancelled section returns without setting completed.
                if (cancelled)
                    return;
            }
            completed = true;
        }
        catch (IOException exception)
        {
            // An exception caused by cancel closing the stream is not counted as an error.
            error = !cancelled;
        }
    }

    Vector getEntries()
    {
        return entries;
    }

    long getLength()
    {
        long length = 0;
        for (Object entry : entries)
            length += ((ArchiveEntry) entry).getSize();
        return length;
    }

    boolean hasError()
    {
        return error;
    }

    boolean canRetry()
    {
        // A section built with 3 gives copies with 2, 1 and 0; the last one cannot retry.
        return retryCount > 0;
    }

    boolean isCompleted()
    {
        return completed;
    }

    long getDownloadedBytes()
    {
        return downloadedBytes;
    }

    // Stops the thread; the stream is closed from another thread, as a blocked read may hold this one.
    void cancel()
    {
        cancelled = true;
        if (stream != null)
            new Thread(new SectionCloser(this)).start();
    }
}
