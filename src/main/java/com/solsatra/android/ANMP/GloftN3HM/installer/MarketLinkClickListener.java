/*
 * Dialog button handler that dismisses the dialog chosen at construction and opens this app's
 * market details page through a VIEW intent. It also closes any progress dialog and finally tells
 * the installer the dialog was dismissed.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * This packaged private <code>OnClickListener</code> will dismiss the dialog and start the activity for the market link.
 */
final class MarketLinkClickListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;

    MarketLinkClickListener(GameInstaller go, int i)
    {
        installer = go;
        dialogId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        installer.dismissDialog(dialogId);
        // The URL is the fixed details prefix plus getPackageName(), so it always targets this
        // app's own page.
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder
                ("http://market.android.com/details?id=")).append(installer.getPackageName()).toString()));
        installer.dismissProgressDialog();
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8108 : ")).append("getPackageName().......")
                .append(installer.getPackageName()).toString());
        installer.startActivity(intent);
        // The installer is notified last, after the market activity has been started and the
        // progress dialog dismissed.
        installer.onDialogDismissed();
    }
}
