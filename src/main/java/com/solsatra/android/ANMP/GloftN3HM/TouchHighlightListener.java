/*
 * Makes an ImageButton act as a close button. Pressing applies a translucent black color filter,
 * dragging outside clears it and dragging back inside restores it. Releasing inside calls
 * finishQuietly on the activity, while releasing outside only clears the tint. Down, up and move
 * return true so the rest of the gesture keeps arriving, and other actions return false. The view
 * is cast to ImageButton on every handled action.
 */
package com.solsatra.android.ANMP.GloftN3HM;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

final class TouchHighlightListener
implements View.OnTouchListener 
{
	final IGPFreemiumActivity activity;

	TouchHighlightListener(IGPFreemiumActivity activity)
	{
		this.activity = activity;
	}

	public final boolean onTouch(View v, MotionEvent event)
	{
		final float x = event.getX();
		final float y = event.getY();
		boolean ret = false;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				{
					ImageButton btnClose = (ImageButton) v;
					btnClose.setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
					ret = true;
				}
				break;

			case MotionEvent.ACTION_UP:
				{
					ImageButton btnClose = (ImageButton) v;
					// Coordinates are relative to the view, so any point from 0 to its width and
					// height counts as inside.
					if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight())
					{
						btnClose.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
					}
					else
					{
						activity.finishQuietly();
					}
					ret = true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				{
					ImageButton btnClose = (ImageButton) v;
					if (x < 0 || x > v.getWidth() || y < 0 || y > v.getHeight())
					{
						btnClose.setColorFilter(Color.argb(0, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
					}
					else
					{
						btnClose.setColorFilter(Color.argb(100, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
					}
					ret = true;
				}
				break;
		}

		return ret;
	}
}
