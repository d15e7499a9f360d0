package com.solsatra.android.ANMP.GloftN3HM.installer;

/**
 * This packaged private task calls into the installer and logs any failure.
 */
final class StartInstallerTask implements Runnable
{
    final GameInstaller installer;

    StartInstallerTask(GameInstaller go)
    {
        installer = go;
    }

    @Override
    public final void run()
    {
        try {
            installer.runInstaller();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
