/*
 * Once started, runs off the caller's thread. It stops installer.downloader's sections when a
 * downloader exists, then ends the Installer category's Total Download Time timing at
 * System.currentTimeMillis(), but only if GameInstaller.m_iRealRequiredSize is above zero. Its
 * body matches InstallTimingThread step for step.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import com.solsatra.android.ANMP.GloftN3HM.utils.GoogleAnalyticsConstants;
import com.solsatra.android.ANMP.GloftN3HM.utils.GoogleAnalyticsTracker;

final class TotalDownloadTimeThread extends Thread {
    final GameInstaller installer;

    TotalDownloadTimeThread(GameInstaller gameinstaller) {
        super();
        installer = gameinstaller;
    }

    @Override
    public final void run() {
        if (installer.downloader != null) {
            installer.downloader.stopSections();
        }
        if (GameInstaller.m_iRealRequiredSize > 0L) {
            GoogleAnalyticsTracker.stopTimingTracking("Installer", System.currentTimeMillis(), "Total Download Time", GoogleAnalyticsConstants.Label.TOTAL_DOWNLOAD_TIME);
        }
    }
}
