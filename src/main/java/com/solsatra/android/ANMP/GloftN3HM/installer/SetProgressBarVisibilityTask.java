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

    SetProgressBarVisibilityTask(GameInstaller go, int i, boolean flag)
    {
        installer = go;
        viewId = i;
        visible = flag;
    }

    @Override
    public final void run()
    {
        try {
            ProgressBar progressbar = (ProgressBar)installer.findViewById(viewId);
            int i = View.GONE;
            if(visible)
                i = View.VISIBLE;
            progressbar.setVisibility(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
