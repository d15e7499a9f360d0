package com.solsatra.android.ANMP.GloftN3HM.installer.utils;

// A download the installer starts, follows and stops.
public interface Downloadable
{
    void startThreads();

    void checkSections();

    void stopSections();

    long getDownloadedBytes();
}
