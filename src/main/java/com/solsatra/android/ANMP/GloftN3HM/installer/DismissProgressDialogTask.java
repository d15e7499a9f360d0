/*
 * Runnable that closes the installer's progressDialog, if one is open, and clears the shared field
 * so that later runs do nothing.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

/**
 * This packaged private task will dismiss the progressDialog.
 */
final class DismissProgressDialogTask implements Runnable
{
    final GameInstaller installer;

    DismissProgressDialogTask(GameInstaller go)
    {
        installer = go;
    }

    @Override
    public final void run()
    {
        try {
            if(installer.progressDialog != null)
            {
                installer.progressDialog.dismiss();
                // The field is cleared only after dismiss() returns; if dismiss() throws, the
                // catch below prints the error and the reference stays set.
                installer.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
