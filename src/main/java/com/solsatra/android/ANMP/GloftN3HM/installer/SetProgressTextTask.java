/*
 * Runnable that writes the given text into the download progress TextView and makes that view
 * visible.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.view.View;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.R;

/**
 * This packaged private task will show the download progress text.
 */
final class SetProgressTextTask implements Runnable
{
    final GameInstaller installer;
    final String text;

    SetProgressTextTask(GameInstaller installer, String text)
    {
        this.installer = installer;
        this.text = text;
    }

    @Override
    public final void run()
    {
        try {
            TextView textview = (TextView)installer.findViewById(R.id.data_downloader_progress_text);
            // A missing view is skipped without error.
            if(textview != null)
            {
                // Visibility is set on every run, so the text reappears even if something else hid
                // the view in between.
                textview.setVisibility(View.VISIBLE);
                textview.setText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
