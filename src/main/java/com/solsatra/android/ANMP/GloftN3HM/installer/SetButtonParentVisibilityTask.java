/*
 * Runnable that shows or hides the FrameLayout containing the button with the given id, using GONE
 * when hidden so the frame gives up its layout space.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.view.View;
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

    SetButtonParentVisibilityTask(GameInstaller installer, int buttonId, boolean visible)
    {
        this.installer = installer;
        this.buttonId = buttonId;
        this.visible = visible;
    }

    @Override
    public final void run()
    {
        try {
            // The button must exist and its direct parent must be a FrameLayout. Otherwise the
            // NullPointerException or ClassCastException is caught below and visibility is left
            // unchanged.
            FrameLayout view = (FrameLayout)((Button)installer.findViewById(buttonId)).getParent();
            int visibility;
            if(visible)
                visibility = View.VISIBLE;
            else
                visibility = View.GONE;
            view.setVisibility(visibility);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
