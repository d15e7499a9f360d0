/*
 * Dialog key listener that consumes every key event, Back included, so a dialog using it cannot be
 * closed or driven from the keyboard.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * This packaged private <code>OnKeyListener</code> will block any key press.
 */
final class BlockKeyListener implements DialogInterface.OnKeyListener
{
    final GameInstaller installer;

    BlockKeyListener(GameInstaller go)
    {
        installer = go;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent)
    {
        // Returning true marks the event as handled, so the dialog's default key handling never
        // runs.
        return true;
    }
}
