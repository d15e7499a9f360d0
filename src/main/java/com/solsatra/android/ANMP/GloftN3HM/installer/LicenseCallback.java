package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.util.Log;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * This class defines the result callback for the license check.
 */
final class LicenseCallback implements LicenseCheckerCallback
{
    final GameInstaller installer;

    private LicenseCallback(GameInstaller g)
    {
        installer = g;
    }

    LicenseCallback(GameInstaller g, byte byte0)
    {
        this(g);
    }

    /**
     * Called upon successful completion of a license check.
     */
    @Override
    public final void a()
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8027 : ")).append("allow()").toString());
        if(!installer.isFinishing())
        {
          installer.dismissProgressDialog();
          Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8036 : ")).append("nativeStart()").toString());
          GameInstaller.nativeStart();
        }
    }

    /**
     * Called when the license check fails with an application error.
     * @param l The error code of the license check.
     */
    @Override
    public final void a(LicenseCheckerCallback.ApplicationErrorCode l)
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8071 : ")).append("error").toString());
        installer.dismissProgressDialog();
        installer.showDialog(1);
    }

    /**
     * Called when a license has been denied.
     */
    @Override
    public final void b()
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8042 : ")).append("dontAllow()").toString());
        if(!installer.isFinishing())
        {
            Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8050 : ")).append("not allowing").toString());
            if(!installer.networkAvailable)
            {
                Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 8060 : ")).append("NETWORK FAILED").toString());
                installer.dismissProgressDialog();
                installer.showDialog(2);
            } else
            {
                installer.dismissProgressDialog();
                installer.showDialog(0);
            }
        }
    }
}
