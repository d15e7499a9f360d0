package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.util.Log;

import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * This class defines the result callback for the license check of GoogleDRM.
 */
final class GoogleDrmCallback implements LicenseCheckerCallback
{
    final GameInstaller installer;
    public boolean responded;

    private GoogleDrmCallback(GameInstaller g)
    {
        installer = g;
        responded = false;
    }

    GoogleDrmCallback(GameInstaller g, byte byte0)
    {
        this(g);
    }

    /**
     * Called upon successful completion of a license check.
     */
    @Override
    public final void a()
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4199 : ")).append("GOOGLE_DRM: allow()").toString());
        installer.setInstallerState(3);
        responded = true;
    }

    /**
     * Called when the license check fails with an application error.
     * @param l The error code of the license check.
     */
    @Override
    public final void a(LicenseCheckerCallback.ApplicationErrorCode l)
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4223 : ")).append("GOOGLE_DRM: error").append(l).toString());
        responded = true;
        installer.showDialog(4);
    }

    /**
     * Called when a license has been denied; tells a network problem apart from an invalid license.
     */
    @Override
    public final void b()
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4206 : ")).append("GOOGLE_DRM: dontAllow()").toString());
        if(!installer.isUrlReachable("http://www.google.com"))
        {
            Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4209 : ")).append("GOOGLE_DRM: Network problem").toString());
            installer.showDialog(5);
        } else
        {
            Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4214 : ")).append("GOOGLE_DRM: invalid license").toString());
            installer.showDialog(3);
        }
        responded = true;
    }
}
