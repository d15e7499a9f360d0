package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Encrypter;

// The installer's hits to the tracking server: the launch of the game, with the device id encrypted.
public final class Tracking
{
    static String launchUrl = "http://ads.example/tracking/launch.php?game=#GAME#";
    static int connectTimeout = 10000;

    static String buildURL(String url)
    {
        return url.replace("#GAME#", "N3HM");
    }

    // checkMode 1 or 2 marks the hit as the result of a check (see LaunchTrackingTask).
    public static void onLaunchGame(int checkMode)
    {
        new Thread(new LaunchTrackingTask("&udid=" + Encrypter.crypt(Device.getDeviceId()), checkMode)).start();
    }
}
