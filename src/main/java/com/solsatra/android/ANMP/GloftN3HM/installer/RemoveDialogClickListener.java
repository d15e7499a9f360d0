package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.DialogInterface;

/**
 * This packaged private <code>OnClickListener</code> removes the dialog; dialog 5 (network problem)
 * takes its own path, every other dialog the general one.
 */
final class RemoveDialogClickListener implements DialogInterface.OnClickListener
{
    final GameInstaller installer;
    final int dialogId;

    RemoveDialogClickListener(GameInstaller go, int i)
    {
        installer = go;
        dialogId = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        installer.removeDialog(dialogId);
        if(dialogId == 5)
            installer.onNetworkErrorDialogClosed();
        else
            installer.onErrorDialogClosed();
    }
}
