/*
 * Holds one expansion file's name, size and URL as filled in by the license check callback.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

final class ExpansionFileInfo
{
    final GameInstaller installer;
    String fileUrl;
    String fileName;
    long fileSize;

    public ExpansionFileInfo(GameInstaller go)
    {
        super();
        installer = go;
        fileUrl = "";
        fileName = "";
        // A size of -1 and empty strings mark an entry not yet filled from the policy.
        fileSize = -1L;
    }
}
