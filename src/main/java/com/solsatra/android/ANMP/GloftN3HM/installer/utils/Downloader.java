/*
 * Groups archive entries into download sections of consecutive offsets, runs at most three
 * sections at once, and tracks whether the whole download completed or failed. The constructor and
 * reinitialize both call initialize, which resolves the URL through HttpClient, builds the section
 * list and resets completed and paused; a failure there sets failed and records an error number.
 * After that, startThreads launches the first sections, and checkSections is polled to restart
 * failed sections that can retry, start the next pending one and set completed or failed. The
 * sections list, sectionCount and threadsStarted are shared state that these calls read and update
 * in turn.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.installer.GameInstaller;

import java.util.ArrayList;
import java.util.Vector;

public final class Downloader
    implements Downloadable
{

    /**
     * Fields get their defaults first and then the arguments; initialize runs last because it
     * needs chunks, url, directory, totalLength and retryCount already set.
     */
    public Downloader(String baseUrl, String dataDir, Vector files, int retries, long totalSize)
    {
        url = "";
        directory = "";
        totalLength = 0L;
        retryCount = 0;
        sectionCount = 0;
        threadsStarted = 0;
        bufferSize = 0x100000;
        setRetryCount(retries);
        chunks = files;
        url = baseUrl;
        directory = dataDir;
        totalLength = totalSize;
        try
        {
            initialize();
            return;
        }
        catch (Exception exception)
        {
            // An initialize error is not passed to the caller; it records error 551 and sets
            // failed, which makes startThreads return without starting anything.
            Log.e("KBT", "Downloader.jpp: 46 : Initialize error!");
            exception.printStackTrace();
            GameInstaller.addErrorNumber(551);
            failed = true;
            return;
        }
    }

    private void setRetryCount(int i)
    {
        retryCount = i;
    }

    /**
     * Builds sections the same way initialize does, but with a limit given by the caller instead
     * of the capped third of totalLength; each run becomes a Section numbered by its index in
     * sections.
     */
    private void splitSections(long maxLength)
    {
        sections = new ArrayList();
        sectionCount = 0;
        if(chunks.size() != 0)
        {
            Vector run = new Vector();
            int lastOffset = ((ArchiveEntry)chunks.get(0)).getOffset();
            int runLength = ((ArchiveEntry)chunks.get(0)).getFlags();
            run.add(chunks.get(0));
            // The URL is resolved once before any Section is built, so every section is given the
            // same resolved address.
            HttpClient httpclient = new HttpClient();
            url = httpclient.resolveUrl(url);
            httpclient.close();
            int j = 1;
            while(j < chunks.size()) 
            {
                // An entry joins the current run only if its offset is exactly one past the
                // previous entry's and the run's summed getFlags values are still below maxLength.
                // The check is made before adding, so a run can pass the limit by one entry.
                // Offsets 4, 5, 6, 9 give the runs [4,5,6] and [9] when the limit is not reached.
                if(lastOffset + 1 == ((ArchiveEntry)chunks.get(j)).getOffset() && (long)runLength < maxLength)
                {
                    run.add(chunks.get(j));
                    runLength += ((ArchiveEntry)chunks.get(j)).getFlags();
                } else
                {
                    sections.add(new Section(url, directory, run, retryCount, sections.size()));
                    sectionCount = 1 + sectionCount;
                    run = new Vector();
                    run.add(chunks.get(j));
                    runLength = ((ArchiveEntry)chunks.get(j)).getFlags();
                }
                // lastOffset follows the entry just seen whichever branch ran, so the next
                // comparison is always against its neighbour in the list.
                lastOffset = ((ArchiveEntry)chunks.get(j)).getOffset();
                j++;
            }
            // The last open run is never closed inside the loop, so it is added here; a non-empty
            // entry list therefore yields at least one section.
            sections.add(new Section(url, directory, run, retryCount, sections.size()));
            sectionCount = 1 + sectionCount;
            for(int i = 0; i < sectionCount; i++)
            {
                // Logs each section followed by every entry's path and its getFlags, getVersion
                // and getSize values.
                Log.d("KBT", (new StringBuilder("Downloader.jpp: 284 : Section[")).append(i).append("]:").toString());
                int k = 0;
                while(k < ((Section)sections.get(i)).getEntries().size()) 
                {
                    Log.d("KBT", (new StringBuilder("Downloader.jpp: 287 : Section[")).append(i).append("]:").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getPath()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getFlags()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getVersion()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getSize()).toString());
                    k++;
                }
            }

        }
    }

    /**
     * Same grouping and limit as initialize, but without the null check or the reset of completed
     * and paused.
     */
    private void splitSectionsCapped()
    {
        threadsStarted = 0;
        // The per-section limit is a third of totalLength, capped at 0x1400000 (20,971,520) bytes:
        // 30,000,000 gives 10,000,000, while 90,000,000 gives 30,000,000 and is cut to the cap.
        long maxLength = totalLength / 3L;
        if(0x1400000L < maxLength)
            maxLength = 0x1400000L;
        sections = new ArrayList();
        sectionCount = 0;
        if(chunks.size() != 0)
        {
            Vector run = new Vector();
            int lastOffset = ((ArchiveEntry)chunks.get(0)).getOffset();
            int runLength = ((ArchiveEntry)chunks.get(0)).getFlags();
            run.add(chunks.get(0));
            HttpClient httpclient = new HttpClient();
            url = httpclient.resolveUrl(url);
            httpclient.close();
            int j = 1;
            while(j < chunks.size()) 
            {
                if(lastOffset + 1 == ((ArchiveEntry)chunks.get(j)).getOffset() && (long)runLength < maxLength)
                {
                    run.add(chunks.get(j));
                    runLength += ((ArchiveEntry)chunks.get(j)).getFlags();
                } else
                {
                    sections.add(new Section(url, directory, run, retryCount, sections.size()));
                    sectionCount = 1 + sectionCount;
                    run = new Vector();
                    run.add(chunks.get(j));
                    runLength = ((ArchiveEntry)chunks.get(j)).getFlags();
                }
                lastOffset = ((ArchiveEntry)chunks.get(j)).getOffset();
                j++;
            }
            sections.add(new Section(url, directory, run, retryCount, sections.size()));
            sectionCount = 1 + sectionCount;
            for(int i = 0; i < sectionCount; i++)
            {
                Log.d("KBT", (new StringBuilder("Downloader.jpp: 284 : Section[")).append(i).append("]:").toString());
                int k = 0;
                while(k < ((Section)sections.get(i)).getEntries().size()) 
                {
                    Log.d("KBT", (new StringBuilder("Downloader.jpp: 287 : Section[")).append(i).append("]:").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getPath()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getFlags()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getVersion()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getSize()).toString());
                    k++;
                }
            }

        }
    }

    /**
     * A directory of /data/x gives /data/x/joinedFile.zip.
     */
    private String getJoinedFilePath()
    {
        return (new StringBuilder(String.valueOf(directory))).append("/joinedFile.zip").toString();
    }

    /**
     * Sums each section's getLength into an int.
     */
    private int getTotalSize()
    {
        int lastOffset = 0;
        for(int j = 0; j < sectionCount; j++)
            lastOffset += ((Section)sections.get(j)).getLength();

        return lastOffset;
    }

    /**
     * paused is static, so pause and resume affect every Downloader instance.
     */
    private static void pause()
    {
        paused = true;
    }

    private static void resume()
    {
        paused = false;
    }

    /**
     * Throws when chunks is null or empty, and callers turn that into error 551 or 552; otherwise
     * it rebuilds sections from scratch and discards any earlier list.
     */
    public final void initialize()
        throws Exception
    {
        if(chunks != null && chunks.size() > 0)
        {
            // threadsStarted is reset because none of the new sections has been started.
            threadsStarted = 0;
            long maxLength = totalLength / 3L;
            if(0x1400000L < maxLength)
                maxLength = 0x1400000L;
            sections = new ArrayList();
            sectionCount = 0;
            if(chunks.size() != 0)
            {
                Vector run = new Vector();
                int lastOffset = ((ArchiveEntry)chunks.get(0)).getOffset();
                int runLength = ((ArchiveEntry)chunks.get(0)).getFlags();
                run.add(chunks.get(0));
                HttpClient httpclient = new HttpClient();
                url = httpclient.resolveUrl(url);
                httpclient.close();
                int j = 1;
                while(j < chunks.size()) 
                {
                    if(lastOffset + 1 == ((ArchiveEntry)chunks.get(j)).getOffset() && (long)runLength < maxLength)
                    {
                        run.add(chunks.get(j));
                        runLength += ((ArchiveEntry)chunks.get(j)).getFlags();
                    } else
                    {
                        sections.add(new Section(url, directory, run, retryCount, sections.size()));
                        sectionCount = 1 + sectionCount;
                        run = new Vector();
                        run.add(chunks.get(j));
                        runLength = ((ArchiveEntry)chunks.get(j)).getFlags();
                    }
                    lastOffset = ((ArchiveEntry)chunks.get(j)).getOffset();
                    j++;
                }
                sections.add(new Section(url, directory, run, retryCount, sections.size()));
                sectionCount = 1 + sectionCount;
                for(int i = 0; i < sectionCount; i++)
                {
                    Log.d("KBT", (new StringBuilder("Downloader.jpp: 284 : Section[")).append(i).append("]:").toString());
                    int k = 0;
                    while(k < ((Section)sections.get(i)).getEntries().size()) 
                    {
                        Log.d("KBT", (new StringBuilder("Downloader.jpp: 287 : Section[")).append(i).append("]:").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getPath()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getFlags()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getVersion()).append(", ").append(((ArchiveEntry)((Section)sections.get(i)).getEntries().get(k)).getSize()).toString());
                        k++;
                    }
                }

            }
            // Clears completed and the shared paused flag, so a rebuilt download starts as
            // unfinished and running.
            completed = false;
            paused = false;
            return;
        } else
        {
            throw new Exception();
        }
    }

    /**
     * Replaces the entry list and clears failed before rebuilding, so a download that failed
     * earlier can be set up again with new entries.
     */
    public final void reinitialize(Vector files)
    {
        chunks = files;
        failed = false;
        try
        {
            initialize();
            return;
        }
        catch (Exception exception)
        {
            Log.e("KBT", "Downloader.jpp: 64 : Retry Initialize error!");
            exception.printStackTrace();
            GameInstaller.addErrorNumber(552);
            failed = true;
        }
    }

    /**
     * Starts the first min(3, sectionCount) sections in list order; with 5 sections it starts
     * indices 0 to 2 and leaves threadsStarted at 3, so checkSections continues from index 3.
     */
    public final void startThreads()
    {
        if(failed)
            return;
        try
        {
            int i = sectionCount >= 3 ? 3 : sectionCount;
            for(int j = 0; j < i; j++)
            {
                Log.d("KBT", (new StringBuilder("Downloader.jpp: 120 : Start new thread: ")).append(1 + threadsStarted).append(" out of ").append(sectionCount).append(" sections needed").toString());
                ((Section)sections.get(j)).start();
                threadsStarted = 1 + threadsStarted;
            }

            return;
        }
        catch (Exception exception)
        {
            // Any exception while starting falls through to error 553 and sets failed; the normal
            // path returns before that.
            exception.printStackTrace();
        }
        GameInstaller.addErrorNumber(553);
        failed = true;
    }

    /**
     * Polls every section once: retries failed sections that still allow it, counts completed and
     * finally failed ones, then decides the overall state.
     */
    public final void checkSections()
    {
        if(failed)
        {
            stopSections();
            return;
        }
        int completedCount = 0;
        int failedCount = 0;
        for(int k = 0; k < sectionCount; k++)
            if(((Section)sections.get(k)).hasError())
            {
                if(((Section)sections.get(k)).canRetry())
                {
                    ((Section)sections.get(k)).cancel();
                    // A failed section is cancelled and replaced by a new Section built from it,
                    // which is then started; it counts as neither completed nor failed in this
                    // pass.
                    sections.set(k, new Section((Section)sections.get(k)));
                    ((Section)sections.get(k)).start();
                    Log.d("KBT", (new StringBuilder("Downloader.jpp: 151 : Restart Section: ")).append(k).append(" out of ").append(sectionCount).append(" sections needed").toString());
                } else
                {
                    failedCount++;
                }
            } else
            if(((Section)sections.get(k)).isCompleted())
                completedCount++;

        // The download fails only once every section has finished and at least one failed for
        // good; with 4 sections, 3 completed and 1 failed, failed is set and all sections are
        // cancelled.
        if(failedCount > 0 && failedCount + completedCount == sectionCount)
        {
            failed = true;
            stopSections();
        } else
        {
            // Running sections are those started minus those finished; while fewer than three run
            // and some remain unstarted, one more is started per call, so filling several free
            // slots takes several calls.
            if(threadsStarted - (completedCount + failedCount) < 3 && threadsStarted < sectionCount)
            {
                Log.d("KBT", (new StringBuilder("Downloader.jpp: 172 : Start new thread: ")).append(1 + threadsStarted).append(" out of ").append(sectionCount).append(" sections needed").toString());
                ((Section)sections.get(threadsStarted)).start();
                threadsStarted = 1 + threadsStarted;
            }
            // Reaching this point with every section finished means none failed, because that case
            // was handled above.
            if(completedCount + failedCount >= sectionCount)
            {
                Log.d("KBT", "Downloader.jpp: 180 : file Downloading completed!");
                completed = true;
                return;
            }
        }
    }

    /**
     * Cancels every non-null section whether or not it is running; an exception while cancelling
     * records error 554 and sets failed.
     */
    public final void stopSections()
    {
        int i;
        try
        {
            i = 0;
            while(i < sections.size()) 
            {
                Log.d("KBT", (new StringBuilder("Downloader.jpp: 190 : Stop section thread: ")).append(i + 1).append(" out of ").append(sections.size()).toString());
                if(((Section)sections.get(i)) != null)
                    ((Section)sections.get(i)).cancel();
                i++;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            GameInstaller.addErrorNumber(554);
            failed = true;
        }
    }

    /**
     * Sums getDownloadedBytes over the first sectionCount sections.
     */
    public final long getDownloadedBytes()
    {
        long total = 0L;
        for(int i = 0; i < sectionCount; i++)
            total += ((Section)sections.get(i)).getDownloadedBytes();

        return total;
    }

    /**
     * Static, so it is shared by all instances; pause and resume set it, and initialize clears it.
     */
    public static boolean paused = false;
    /**
     * Archive entries to download; runs are formed only from neighbours in this order.
     */
    Vector chunks;
    ArrayList sections;
    public boolean completed;
    public boolean failed;
    public String url;
    public String directory;
    public long totalLength;
    public int retryCount;
    /**
     * Number of sections built, equal to sections.size() after initialize.
     */
    private int sectionCount;
    /**
     * Number of sections started in list order, which is also the index of the next section to
     * start.
     */
    private int threadsStarted;
    private final int bufferSize;

}
