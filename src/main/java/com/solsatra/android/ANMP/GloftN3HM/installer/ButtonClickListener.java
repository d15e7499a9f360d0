package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.view.View;

/**
 * This packaged private <code>OnClickListener</code> hands the installer's button clicks to the installer.
 */
final class ButtonClickListener implements View.OnClickListener
{
    final GameInstaller installer;

    ButtonClickListener(GameInstaller go)
    {
        installer = go;
    }

    @Override
    public final void onClick(View view)
    {
        installer.onButtonClick(view.getId());
    }
}
