package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

// Tracking of what the installer meets on a device.
public final class Tracker
{
    // The data server has no data for this device: a launch hit marked check=2.
    public static void UnsupportedDeviceTracker()
    {
        Tracking.onLaunchGame(2);
    }
}
