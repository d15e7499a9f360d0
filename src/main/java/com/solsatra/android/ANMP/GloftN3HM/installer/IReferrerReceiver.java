package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.net.URLEncoder;

/**
 * The install-referrer receiver: keeps the referrer the market hands over at install time, for the
 * launch hit.
 */
public final class IReferrerReceiver extends BroadcastReceiver
{
    private static final String PREFS = "ReferrerPrefs";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null)
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).commit();
    }

    /** The referrer as a query parameter, or null when none was received. */
    public static String getReferrer(Context context)
    {
        String referrer = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", null);
        return referrer == null ? null : "referrer=" + URLEncoder.encode(referrer);
    }
}
