package com.solsatra.android.ANMP.GloftN3HM.installer;

/**
 * This packaged private task starts the game and closes the installer.
 */
final class LaunchGameTask implements Runnable
{
    final GameInstaller installer;

    LaunchGameTask(GameInstaller go)
    {
        installer = go;
    }

    @Override
    public final void run()
    {
        installer.launchGame();
    }
}
