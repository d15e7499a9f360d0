package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.widget.Button;
import android.widget.FrameLayout;

/**
 * This packaged private task will show or hide the frame holding a button.
 */
final class SetButtonParentVisibilityTask implements Runnable
{
    final GameInstaller installer;
    final int buttonId;
    final boolean visible;

    SetButtonParentVisibilityTask(GameInstaller go, int i, boolean flag)
    {
        installer = go;
        buttonId = i;
        visible = flag;
    }

    @Override
    public final void run()
    {
        try {
            FrameLayout view = (FrameLayout)((Button)installer.findViewById(buttonId)).getParent();
            int i;
            if(visible)
                i = 0;
            else
                i = 8;
            view.setVisibility(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
