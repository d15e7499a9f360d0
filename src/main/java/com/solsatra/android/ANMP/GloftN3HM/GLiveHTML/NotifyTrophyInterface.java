/*
 * Callbacks that report whether a trophy popup was shown, or why it was not.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;

public abstract interface NotifyTrophyInterface
{
  public abstract void onTrophyNotifyFailed(Activity activity, int trophyId, String message);
  
  public abstract void onTrophyNotifySuccess(Activity activity, int trophyId);
}
