/*
 * Runnable that sets the download progress bar from the installer's progressBase and
 * downloadedBytes, adding the byte count only while the installer is neither verifying nor
 * extracting.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.widget.ProgressBar;

import com.solsatra.android.ANMP.GloftN3HM.R;

/**
 * This packaged private task will update the value of the download progress bar.
 */
final class ProgressBarUpdateTask implements Runnable
{
    final GameInstaller installer;

    ProgressBarUpdateTask(GameInstaller go)
    {
        installer = go;
    }

    @Override
    public final void run()
    {
        try {
            ProgressBar progressbar = (ProgressBar)installer.findViewById(R.id.data_downloader_linear_progress_bar);
            // A missing bar is skipped silently; other failures are printed by the catch below.
            if(progressbar != null)
                if(installer.installerState == GameInstaller.VERIFYING || 
                        installer.installerState == GameInstaller.EXTRACTING)
                    progressbar.setProgress(installer.progressBase);
                else
                    progressbar.setProgress(installer.progressBase + (int)(installer.downloadedBytes / 1024L));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
