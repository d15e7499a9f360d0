/*
 * Runnable that inflates the custom download toast layout, fills in the message and optional
 * title, and shows it as a long toast centred on screen.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftN3HM.R;

/**
 * This packaged private task will display a toast message on screen.
 */
final class ShowToastTask implements Runnable
{
    final GameInstaller installer;
    final String message;
    final String title;

    ShowToastTask(GameInstaller installer, String message, String title)
    {
        this.installer = installer;
        this.message = message;
        this.title = title;
    }

    @Override
    public final void run()
    {
        View view = installer.getLayoutInflater().inflate(R.layout.gi_layout_download_toast_message, 
                (ViewGroup)installer.findViewById(R.id.toast_layout));
        TextView textview = (TextView)view.findViewById(R.id.data_downloader_toast_message);
        textview.setText(message);
        // With a null title, the title view keeps whatever text the layout defines.
        if(title != null)
            ((TextView)view.findViewById(R.id.data_downloader_toast_title)).setText(title);
        // The toast uses the application context, not the activity. Unlike the other installer
        // tasks, nothing here catches exceptions, so a missing view in the layout propagates to
        // the caller.
        Toast toast = new Toast(installer.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }
}
