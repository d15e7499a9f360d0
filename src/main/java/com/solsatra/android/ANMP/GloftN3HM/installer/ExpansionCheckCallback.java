/*
 * Receives the three outcomes of the expansion file license check. On a() it stores a timestamp,
 * rebuilds installer.expansionFiles and the main and patch entries in the "ExpansionPrefs"
 * preferences from policy, then deletes previously recorded files whose names changed. a(int)
 * picks a dialog from the response code, and b(int) always shows dialog 4. State is shared through
 * those preferences and through static counters on GameInstaller.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.google.android.vending.licensing.APKExpansionPolicy;
import com.google.android.vending.licensing.d;

import java.io.File;

/**
 * This packaged private {@link com.google.android.vending.licensing.d} receives the result of the
 * expansion file license check.
 */
final class ExpansionCheckCallback implements d
{
    final GameInstaller installer;
    final APKExpansionPolicy policy;

    ExpansionCheckCallback(GameInstaller go, APKExpansionPolicy apkexpansionpolicy)
    {
        installer = go;
        policy = apkexpansionpolicy;
    }

    /**
     * Called when access is allowed: stores the expansion file list and deletes files that were replaced.
     */
    @Override
    public final void a()
    {
        Log.d("KBT", "GameInstaller.jpp: 4057 : allow");
        // The timestamp is stored in seconds, not milliseconds.
        SUtils.setPreference("TimeStamp", System.currentTimeMillis()/1000, "ExpansionPrefs");
        installer.setInstallerState(2);
        installer.expansionFiles.removeAllElements();
        // The old names are read before both keys are cleared. A file missing from the new list
        // then leaves its key empty instead of stale, and the old names remain available for the
        // deletion checks below.
        String s = SUtils.getPreferenceString("MainFileName", "", "ExpansionPrefs");
        String s1 = SUtils.getPreferenceString("PatchFileName", "", "ExpansionPrefs");
        SUtils.setPreference("MainFileName", "", "ExpansionPrefs");
        SUtils.setPreference("PatchFileName", "", "ExpansionPrefs");
        // The loop covers indices 0 up to policy.b() minus one and fills one ExpansionFileInfo per
        // index from policy.b(i), c(i) and a(i).
        for(int i = 0; i < policy.b(); i++)
        {
            ExpansionFileInfo expansionfileinfo = new ExpansionFileInfo(installer);
            expansionfileinfo.fileName = policy.b(i);
            expansionfileinfo.fileSize = policy.c(i);
            expansionfileinfo.fileUrl = policy.a(i);
            Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4078 : ")).append("pack name: ").append(expansionfileinfo.fileName).append(" pack size: ").append(expansionfileinfo.fileSize).toString());
            // Names starting with "main" go to the Main keys and also set pack_biggestFile. Every
            // other name goes to the Patch keys, so if there are several, the last one wins.
            if(expansionfileinfo.fileName.startsWith("main"))
            {
                SUtils.setPreference("MainFileName", expansionfileinfo.fileName, "ExpansionPrefs");
                SUtils.setPreference("MainFileSize", expansionfileinfo.fileSize, "ExpansionPrefs");
                GameInstaller.pack_biggestFile = expansionfileinfo.fileSize;
            } else
            {
                SUtils.setPreference("PatchFileName", expansionfileinfo.fileName, "ExpansionPrefs");
                SUtils.setPreference("PatchFileSize", expansionfileinfo.fileSize, "ExpansionPrefs");
            }
            // pack_NoFiles is not reset in this method, so repeated allow results add to the
            // earlier count.
            GameInstaller.pack_NoFiles++;
            installer.expansionFiles.add(expansionfileinfo);
        }

        String s2 = SUtils.getPreferenceString("MainFileName", "", "ExpansionPrefs");
        // Example: old "main.1.obb" and new "main.2.obb" deletes marketPath/main.1.obb. If the new
        // list has no main file, s2 is empty and the old file is deleted as well. With no old
        // name, nothing is touched.
        if(!s.equals("") && !s2.equals(s))
        {
            File file2 = new File((new StringBuilder(String.valueOf(GameInstaller.marketPath))).append("/").append(s).toString());
            if(file2.exists())
                file2.delete();
        }
        String s3 = SUtils.getPreferenceString("PatchFileName", "", "ExpansionPrefs");
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4104 : ")).append("patch name: ").append(s1).toString());
        // Same rule for the patch file, comparing the name read before clearing with the one
        // stored by the loop.
        if(!s1.equals("") && !s3.equals(s1))
        {
            File file1 = new File((new StringBuilder(String.valueOf(GameInstaller.marketPath))).append("/").append(s1).toString());
            if(file1.exists())
                file1.delete();
        }
        installer.setInstallerState(2);
    }

    /**
     * When called, this indicates that the user should not be allowed to access the app.
     */
    @Override
    public final void a(int i)
    {
        Log.d("KBT", "GameInstaller.jpp: 4119 : don't allow");
        // Codes 256 and 291 share dialog 5, and 561 shows dialog 3. Any other code returns without
        // showing anything.
        switch(i)
        {
        default:
            return;

        case 256:
        case 291:
            installer.showDialog(5);
            return;

        case 561:
            installer.showDialog(3);
            return;
        }
    }

    @Override
    public final void b(int i)
    {
        // Every application error code leads to the same dialog 4; the code is only logged.
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4134 : applicationError ")).append(i).toString());
        installer.showDialog(4);
    }
}
