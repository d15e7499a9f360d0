/*
 * Runnable that makes the ProgressBar with the given id visible or removes it from layout with
 * GONE.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.view.View;
import android.widget.ProgressBar;

/**
 * This packaged private task will set the visibility for a ProgressBar.
 */
final class SetProgressBarVisibilityTask implements Runnable
{
    final GameInstaller installer;
    final int viewId;
    final boolean visible;

    SetProgressBarVisibilityTask(GameInstaller installer, int viewId, boolean visible)
    {
        this.installer = installer;
        this.viewId = viewId;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        try {
            ProgressBar progressbar = (ProgressBar)installer.findViewById(viewId);
            // GONE is the default, so only an explicit true makes the bar visible.
            int visibility = View.GONE;
            if(visible)
                visibility = View.VISIBLE;
            // If no view has this id, progressbar is null and the resulting exception is caught
            // and printed.
            progressbar.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
