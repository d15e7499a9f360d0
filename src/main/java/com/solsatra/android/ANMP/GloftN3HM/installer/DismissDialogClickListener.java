package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.DialogInterface;

/**
 * This packaged private <code>OnClickListener</code> class will dismiss the dialog and notify the installer.
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;

    DismissDialogClickListener(GameInstaller go, int i)
    {
        installer = go;
        dialogId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        installer.dismissDialog(dialogId);
        installer.onDialogDismissed();
    }
}
