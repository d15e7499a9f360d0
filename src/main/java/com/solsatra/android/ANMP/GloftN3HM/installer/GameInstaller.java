/*
 * The launcher activity. It checks the licence (GoogleDrmCallback, then the expansion files with
 * ExpansionCheckCallback); behind the check it checks the game's data files against the data
 * server's list, says how much is missing and asks, downloads the missing files (Downloader),
 * verifies them (MD5), extracts the archives among them and starts the game. Its thread
 * (StartInstallerTask) does what installerState says; the screen shows currentState
 * (StateViewUpdater).
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.vending.licensing.APKExpansionPolicy;
import com.android.vending.licensing.LicenseChecker;
import com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftN3HM.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftN3HM.R;
import com.solsatra.android.ANMP.GloftN3HM.installer.utils.ArchiveEntry;
import com.solsatra.android.ANMP.GloftN3HM.installer.utils.CountingZipInputStream;
import com.solsatra.android.ANMP.GloftN3HM.installer.utils.Downloader;
import com.solsatra.android.ANMP.GloftN3HM.installer.utils.MD5;
import com.solsatra.android.ANMP.GloftN3HM.installer.utils.Tracking;
import com.solsatra.android.ANMP.GloftN3HM.utils.GoogleAnalyticsTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;

public class GameInstaller extends Activity
{
    static final String INSTALLER_ADS_URL = "http://ads.example/redir/?from=#GAME#&lg=#LANG#&udid=#ID#";
    // The data server: DATA_LIST names the game's data files, a line "path size md5" each
    static final String DATA_URL = "http://data.example/n3hm/";
    /**
     * Fetched from DATA_URL + DATA_LIST and kept under the same name in dataDir; once that copy
     * exists, checkData reads it and never fetches the list again.
     */
    static final String DATA_LIST = "files.txt";

    /**
     * Bytes of the files checkData found missing; requiredSpace is derived from it in MB.
     */
    static long m_iRealRequiredSize;
    static long pack_biggestFile;
    static int pack_NoFiles;
    /**
     * Set in onCreate to the external storage's Android/obb folder for this package.
     */
    static String marketPath;
    /**
     * Answer of the reachability thread: isUrlReachable resets it to null and counts null, no
     * answer within 10 s, as unreachable.
     */
    static Boolean isReached;

    // installerState: what the installer's thread does next
    private static final int IDLE = 0;              // waiting for the licence or the user
    private static final int CHECK_DATA = 2;        // the expansion check allowed
    private static final int CHECK_EXPANSION = 3;   // the licence check allowed
    private static final int CHOOSE_NETWORK = 4;
    private static final int START_DOWNLOAD = 5;
    /**
     * runInstaller handles WIFI_READY exactly as START_DOWNLOAD; unlike the private states, it is
     * visible to the rest of the package.
     */
    static final int WIFI_READY = 6;
    private static final int DOWNLOADING = 7;
    static final int VERIFYING = 20;
    static final int EXTRACTING = 50;

    /**
     * Volatile because the UI thread (button clicks, receivers, callbacks) writes it while the
     * installer thread's loop reads it every 50 ms.
     */
    volatile int installerState;
    int currentLayout;
    /**
     * The screen state last passed to setState for display; -1 until the first screen is shown.
     * onButtonClick and onAirplaneModeChanged decide by it.
     */
    int currentState = -1;
    int previousState;
    int networkMode;
    int sizeMessageMode;
    int updateStatus;
    int messageResId;
    boolean autoContinue;
    // sizes in MB
    long requiredSpace;
    long defaultRequiredSpace;
    long availableSpace;
    long defaultAvailableSpace;
    long totalDataSize;
    long downloadedBytes;
    /**
     * Bytes already handled by verify or extract, counted as those phases advance for the progress
     * bar.
     */
    int progressBase;
    boolean networkAvailable;   // LicenseCallback tells its refusals apart by it
    boolean airplaneModeEventReceived;
    /**
     * Set by activateWifi when registering the wifi receiver handed back a sticky broadcast.
     */
    boolean skipNextWifiEvent;
    ProgressDialog progressDialog;
    Downloader downloader;
    Vector<ExpansionFileInfo> expansionFiles = new Vector<ExpansionFileInfo>();
    final View.OnClickListener buttonClickListener = new ButtonClickListener(this);

    /**
     * Emptied by cleanUpView whenever a screen is replaced.
     */
    private final ArrayList<Button> buttons = new ArrayList<Button>();
    private final WifiStateReceiver wifiReceiver = new WifiStateReceiver(this);
    private final AirplaneModeReceiver airplaneReceiver = new AirplaneModeReceiver(this);
    /**
     * Guards unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private boolean wifiReceiverRegistered;
    private File dataDir;
    private Vector<ArchiveEntry> dataFiles;
    /**
     * The entries of dataFiles whose file is absent, has the wrong length or fails its MD5 check.
     */
    private Vector<ArchiveEntry> missing;

    static native void nativeStart();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The context is set before C2DMAndroidUtils and Tracking run, which come next.
        SUtils.setContext(this);
        C2DMAndroidUtils.InstallerInit(this);
        C2DMAndroidUtils.InstallerOnCreate(getIntent());
        marketPath = Environment.getExternalStorageDirectory() + "/Android/obb/" + getPackageName();
        dataDir = getExternalFilesDir(null);
        registerReceiver(airplaneReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        Tracking.onLaunchGame(0);
        // Shows screen 0 while the licence check runs; installerState stays IDLE (0) until a
        // callback moves it on.
        setState(this, 0);
        // A daemon thread, so it never keeps the process alive; runInstaller ends by itself once
        // the activity finishes or is destroyed.
        Thread thread = new Thread(new StartInstallerTask(this), "GameInstaller");
        thread.setDaemon(true);
        thread.start();
        checkLicense();
    }

    @Override
    protected void onDestroy()
    {
        unregisterReceiver(airplaneReceiver);
        unregisterWifiReceiver();
        // Called directly rather than posted, as onDestroy already runs on the UI thread.
        new DismissProgressDialogTask(this).run();
        super.onDestroy();
    }

    private void checkLicense()
    {
        // The progress dialog is reused when onNetworkErrorDialogClosed starts the check again.
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(this, null, null, true);
        new LicenseChecker(this).checkAccess(new GoogleDrmCallback(this, (byte) 0));
    }

    // Dialogs 0-2 answer LicenseCallback, 3-5 GoogleDrmCallback and ExpansionCheckCallback:
    // not licensed, an error of the check, no network.
    @Override
    protected Dialog onCreateDialog(int id)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // id % 3 picks the kind, the same for both groups: id 4 gives 1, the check error, and id 5
        // gives 2, the network error, whose positive button then reads RETRY instead of OK.
        switch (id % 3)
        {
        case 0:
            builder.setMessage(R.string.NOT_LICENSED)
                .setPositiveButton(R.string.BUY, new MarketLinkClickListener(this, id))
                .setNegativeButton(R.string.EXIT, new CloseDialogClickListener(this, id))
                .setOnKeyListener(new IgnoreKeyListener(this));
            break;
        case 1:
            builder.setMessage(R.string.LICENSE_ERROR)
                .setPositiveButton(R.string.OK, new RemoveDialogClickListener(this, id))
                .setOnKeyListener(new BlockKeyListener(this));
            break;
        default:
            builder.setMessage(R.string.NETWORK_ERROR)
                .setPositiveButton(id == 5 ? R.string.RETRY : R.string.OK, new RemoveDialogClickListener(this, id))
                .setNegativeButton(R.string.EXIT, new DismissDialogClickListener(this, id))
                .setOnKeyListener(new BlockKeyListener(this));
        }
        return builder.create();
    }

    void onDialogDismissed()
    {
        finish();
    }

    void onErrorDialogClosed()
    {
        finish();
    }

    void onNetworkErrorDialogClosed()
    {
        // Closing the network error starts the whole licence check again instead of closing the
        // installer.
        checkLicense();
    }

    /**
     * For the licence callbacks, which move the installer thread on from outside this class.
     */
    void setInstallerState(int state)
    {
        installerState = state;
    }

    void dismissProgressDialog()
    {
        // Posted to the UI thread, since the installer thread calls it.
        runOnUiThread(new DismissProgressDialogTask(this));
    }

    // The installer's thread: does what installerState says until the installer closes.
    void runInstaller() throws Exception
    {
        // Polls every 50 ms; InterruptedException from sleep leaves the method, ending the
        // installer thread.
        while (!isFinishing() && !isDestroyed())
        {
            switch (installerState)
            {
            case CHECK_EXPANSION:
                // One-shot states go back to IDLE before their work, so each runs once per
                // request; DOWNLOADING is repeated on every pass, and VERIFYING and EXTRACTING
                // until their method sets the next state.
                installerState = IDLE;
                APKExpansionPolicy policy = new APKExpansionPolicy();
                new com.google.android.vending.licensing.LicenseChecker(this, policy).checkAccess(new ExpansionCheckCallback(this, policy));
                break;
            case CHECK_DATA:
                installerState = IDLE;
                checkData();
                break;
            case CHOOSE_NETWORK:
                installerState = IDLE;
                chooseNetwork();
                break;
            case START_DOWNLOAD:
            case WIFI_READY:
                // Set before startDownload, so the next pass already follows the download.
                installerState = DOWNLOADING;
                startDownload();
                break;
            case DOWNLOADING:
                followDownload();
                break;
            case VERIFYING:
                verify();
                break;
            case EXTRACTING:
                extract();
                break;
            }
            Thread.sleep(50);
        }
    }

    private void checkData()
    {
        dismissProgressDialog();
        setState(this, 0);
        File list = new File(dataDir, DATA_LIST);
        try
        {
            // Screen 19 shows only while the list is fetched; later launches use the cached copy.
            if (!list.exists())
            {
                setState(this, 19);
                copy(new URL(DATA_URL + DATA_LIST).openStream(), list);
            }
            // Must be caught before IOException, of which it is a subclass; URL.openStream throws
            // it when the server answers 404, which the installer takes to mean there is no data
            // for this device.
            dataFiles = readList(list);
        }
        catch (FileNotFoundException exception)
        {
            // the data server has no data for this device
            setState(this, 15);
            return;
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            // Screen 17 lets the player retry: a yes in onButtonClick sets CHECK_DATA again.
            setState(this, 17);
            return;
        }
        missing = missingFiles();
        // Nothing missing: the game starts without asking anything.
        if (missing.isEmpty())
        {
            runOnUiThread(new LaunchGameTask(this));
            return;
        }
        m_iRealRequiredSize = sizeOf(missing);
        // Rounded up to whole MB: 5,000,000 bytes >> 20 gives 4, +1 gives 5 MB.
        requiredSpace = (m_iRealRequiredSize >> 20) + 1;
        defaultRequiredSpace = (sizeOf(dataFiles) >> 20) + 1;
        // Screen 10 says how much is missing; a yes sets CHOOSE_NETWORK.
        setState(this, 10);
    }

    private static Vector<ArchiveEntry> readList(File list) throws IOException
    {
        Vector<ArchiveEntry> entries = new Vector<ArchiveEntry>();
        BufferedReader reader = new BufferedReader(new FileReader(list));
        for (String line; (line = reader.readLine()) != null; )
        {
            // Each line must carry three whitespace-separated fields: "data/a.zip 2048 hash" gives
            // name a.zip, path data/a.zip, size 2048 and the hash.
            String[] fields = line.trim().split("\\s+");
            ArchiveEntry entry = new ArchiveEntry(new File(fields[0]).getName(), fields[0], fields[2], Long.parseLong(fields[1]), 0, 0, 0, 0);
            // the downloader joins entries of neighbouring offsets into one section, up to a length (their flags)
            entry.setOffset(entries.size());
            // Integer.parseInt throws NumberFormatException for sizes above Integer.MAX_VALUE.
            entry.setFlags(Integer.parseInt(fields[1]));
            entries.add(entry);
        }
        reader.close();
        return entries;
    }

    private Vector<ArchiveEntry> missingFiles()
    {
        Vector<ArchiveEntry> files = new Vector<ArchiveEntry>();
        for (ArchiveEntry entry : dataFiles)
        {
            File file = new File(dataDir, entry.getPath());
            // Short-circuits so the costly MD5 runs only on files that exist with the listed
            // length.
            if (!file.exists() || file.length() != entry.getSize() || !MD5.isValidChecksum(file.getPath(), entry.getHash()))
                files.add(entry);
        }
        return files;
    }

    private static long sizeOf(Vector<ArchiveEntry> entries)
    {
        long size = 0;
        for (ArchiveEntry entry : entries)
            size += entry.getSize();
        return size;
    }

    private void chooseNetwork()
    {
        StatFs stat = new StatFs(dataDir.getPath());
        // The cast to long comes before the multiplication, so a large card does not overflow int:
        // 1,000,000 blocks of 4096 bytes give 4,096,000,000 bytes, shifted to 3906 MB.
        availableSpace = (long) stat.getAvailableBlocks() * stat.getBlockSize() >> 20;
        // the same need as the storage message (StateViewUpdater, state 18)
        if (isStorageUnavailable(0) || availableSpace < requiredSpace + 822L)
        {
            // Not enough room: the check requires free space above requiredSpace plus 822, both in
            // MB, and a mounted card.
            setState(this, 18);
            return;
        }
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wifi downloads at once; mobile data outside airplane mode asks first (screen 1); with
        // neither, screen 9 offers to turn wifi on.
        if (wifi != null && wifi.isConnected())
            installerState = START_DOWNLOAD;
        else if (mobile != null && mobile.isConnected() && !isAirplaneModeOn(this))
            setState(this, 1);
        else
            setState(this, 9);
    }

    private void startDownload()
    {
        // A wifi receiver left by activateWifi is no longer needed once the download starts.
        unregisterWifiReceiver();
        // checkData found what is missing; a later try downloads what the last one left
        if (downloader != null)
            missing = missingFiles();
        // Counters restart for each try, so the percentage covers only what this try has to fetch.
        totalDataSize = sizeOf(missing);
        downloadedBytes = 0;
        progressBase = 0;
        GoogleAnalyticsTracker.startTimingTracking();
        // The downloader is created once and reinitialized with the new list on later tries.
        if (downloader == null)
            downloader = new Downloader(DATA_URL, dataDir.getPath(), missing, 3, totalDataSize);
        else
            downloader.reinitialize(missing);
        setState(this, 5);
        runOnUiThread(new ShowToastTask(this, getString(R.string.DONT_TURN_OFF_YOUR_PHONE), null));
        C2DMAndroidUtils.InstallerOnDownload(this);
        // Threads start only after the progress screen and toast have been posted.
        downloader.startThreads();
    }

    private void followDownload()
    {
        downloader.checkSections();
        downloadedBytes = downloader.getDownloadedBytes();
        runOnUiThread(new ProgressBarUpdateTask(this));
        // Math.max keeps a zero total from dividing by zero; 52,428,800 of 104,857,600 bytes shows
        // 50%.
        runOnUiThread(new SetProgressTextTask(this, downloadedBytes * 100 / Math.max(totalDataSize, 1) + "%"));
        // failed is checked before completed; screen 8 lets the player retry via CHOOSE_NETWORK,
        // and startDownload then recomputes what is missing.
        if (downloader.failed)
        {
            installerState = IDLE;
            setState(this, 8);
        }
        else if (downloader.completed)
        {
            new TotalDownloadTimeThread(this).start();
            installerState = VERIFYING;
        }
    }

    private void verify()
    {
        setState(this, 22);
        progressBase = 0;
        boolean valid = true;
        for (ArchiveEntry entry : missing)
        {
            // &= does not short-circuit, so every file is checked and counted even after one
            // fails, and the bar reaches its end.
            valid &= MD5.isValidChecksum(new File(dataDir, entry.getPath()).getPath(), entry.getHash());
            progressBase += entry.getSize();
            runOnUiThread(new ProgressBarUpdateTask(this));
        }
        installerState = valid ? EXTRACTING : IDLE;
        if (!valid)
            setState(this, 8);
    }

    // Extracts every archive of the list, also those that an earlier try or launch downloaded.
    private void extract()
    {
        // The whole list's size, since every archive is extracted, not only those downloaded now.
        totalDataSize = sizeOf(dataFiles);
        setState(this, 27);
        progressBase = 0;
        try
        {
            for (ArchiveEntry entry : dataFiles)
            {
                // Only .zip entries are extracted; other files are used as downloaded.
                if (entry.getPath().endsWith(".zip"))
                {
                    CountingZipInputStream zip = new CountingZipInputStream(new FileInputStream(new File(dataDir, entry.getPath())));
                    for (ZipEntry file; (file = zip.getNextEntry()) != null; )
                    {
                        // Directory entries are skipped because copy creates each file's parent
                        // folders.
                        if (!file.isDirectory())
                            copy(zip, new File(dataDir, file.getName()));
                        progressBase += (int) zip.getBytesRead();
                        runOnUiThread(new ProgressBarUpdateTask(this));
                    }
                    zip.close();
                }
            }
        }
        catch (IOException exception)
        {
            exception.printStackTrace();
            installerState = IDLE;
            // Screen 8 offers the same retry as a failed download.
            setState(this, 8);
            return;
        }
        installerState = IDLE;
        // Screen 21 waits for a click, which launches the game.
        setState(this, 21);
    }

    // Copies what is left of the stream into the file; the stream stays open.
    private static void copy(InputStream in, File file) throws IOException
    {
        // Parent folders are created first, as FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream; with a non-empty buffer it never returns 0, so
        // > 0 ends only there.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        out.close();
    }

    void launchGame()
    {
        C2DMAndroidUtils.InstallerOnFinish();
        startActivity(new Intent(this, GL2JNIActivity.class));
        finish();
    }

    void onButtonClick(int button)
    {
        // Any button other than data_downloader_yes counts as no.
        boolean yes = button == R.id.data_downloader_yes;
        switch (currentState)
        {
        case 1:
            // download through the carrier, or later
            if (yes)
                installerState = START_DOWNLOAD;
            else
                setState(this, 4);
            break;
        // On screen 5 (download progress) any button leads to screen 7; there yes goes to 4, no
        // back to 5.
        case 5:
            setState(this, 7);
            break;
        case 7:
            setState(this, yes ? 4 : 5);
            break;
        case 8:
        case 10:
            if (yes)
                installerState = CHOOSE_NETWORK;
            else
                setState(this, 4);
            break;
        case 9:
            if (yes)
                activateWifi();
            else
                setState(this, 4);
            break;
        case 17:
            if (yes)
                installerState = CHECK_DATA;
            else
                finish();
            break;
        case 20:
            setState(this, 4);
            break;
        case 21:
            launchGame();
            break;
        // Any state not listed closes the installer.
        default:
            finish();
        }
    }

    private void activateWifi()
    {
        ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // the wifi state is a sticky broadcast: registering hands over the last one, which is old news
        skipNextWifiEvent = registerReceiver(wifiReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION)) != null;
        // Marked only after registering, so unregisterWifiReceiver never unregisters a receiver
        // that was not registered.
        wifiReceiverRegistered = true;
        // Screen 20 waits for wifi; any button there leads to screen 4.
        setState(this, 20);
    }

    private void unregisterWifiReceiver()
    {
        if (wifiReceiverRegistered)
        {
            wifiReceiverRegistered = false;
            unregisterReceiver(wifiReceiver);
        }
    }

    void onDownloadPostponed()
    {
        // Stops the installer thread's work and drops the wifi wait before the timing thread
        // starts.
        installerState = IDLE;
        unregisterWifiReceiver();
        new InstallTimingThread(this).start();
    }

    // The network a download counts on changed: stop it and choose again.
    void onAirplaneModeChanged()
    {
        // Acts only while a download runs or a network-choice screen (1, 9, 20) is shown.
        if (installerState == DOWNLOADING || currentState == 1 || currentState == 9 || currentState == 20)
        {
            // downloader is null until the first download has started.
            if (downloader != null)
                downloader.stopSections();
            unregisterWifiReceiver();
            // chooseNetwork then checks the networks again and picks the next screen.
            installerState = CHOOSE_NETWORK;
        }
    }

    ArrayList<Button> getButtons()
    {
        return buttons;
    }

    String formatString(int id, String key, String value)
    {
        // A null key means "{SIZE}": formatString(id, null, "120") puts 120 where the text says
        // {SIZE}.
        return getString(id).replace(key == null ? "{SIZE}" : key, value);
    }

    // The data lie on the external storage (storage 0).
    boolean isStorageUnavailable(int storage)
    {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    boolean isUrlReachable(String url)
    {
        // Reset first, so an answer from an earlier call is never reused.
        isReached = null;
        Thread check = new ReachabilityCheckThread(this, url);
        check.start();
        try
        {
            // Waits at most 10 s; a thread still running by then counts as no answer.
            check.join(10000);
        }
        catch (InterruptedException exception)
        {
            exception.printStackTrace();
        }
        return Boolean.TRUE.equals(isReached);
    }

    static boolean isAirplaneModeOn(Context context)
    {
        // A missing setting reads as 0, so airplane mode counts as off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void addErrorNumber(int number)
    {
        Log.e("KBT", "GameInstaller: error " + number);
    }

    static void setState(GameInstaller installer, int state)
    {
        // Screens 5, 22 and 27 (downloading, verifying, extracting) use the progress layout, every
        // other screen the button layout.
        int layout = state == 5 || state == 22 || state == 27 ? R.layout.gi_layout_data_downloader_progress : R.layout.gi_layout_data_downloader;
        // Posted to the UI thread, so the installer thread may call setState.
        installer.runOnUiThread(new StateViewUpdater(installer, layout, state, installer));
    }

    // Lets go of the screen that is replaced: its buttons and its ads page.
    static void cleanUpView(GameInstaller installer, View view)
    {
        installer.buttons.clear();
        // view is null when no screen was shown before.
        WebView ads = view == null ? null : (WebView) view.findViewById(R.id.data_downloader_webview);
        if (ads != null)
            ads.destroy();
    }

    static void setButtonVisibility(GameInstaller installer, int id, boolean visible)
    {
        installer.runOnUiThread(new SetButtonParentVisibilityTask(installer, id, visible));
    }

    static void setViewVisibility(GameInstaller installer, int id, boolean visible)
    {
        installer.runOnUiThread(new SetProgressBarVisibilityTask(installer, id, visible));
    }
}
