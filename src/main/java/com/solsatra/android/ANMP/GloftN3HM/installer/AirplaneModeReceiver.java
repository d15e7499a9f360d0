package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * This {@link BroadcastReceiver} reacts to airplane mode changes.
 */
final class AirplaneModeReceiver extends BroadcastReceiver
{
    final GameInstaller installer;

    AirplaneModeReceiver(GameInstaller go)
    {
        super();
        installer = go;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 4644 : ")).append("ACTION_AIRPLANE_MODE_CHANGED state changed").toString());
        // After the first event, only react when airplane mode is switched on
        if(installer.airplaneModeEventReceived && !GameInstaller.isAirplaneModeOn(context))
            return;
        if(!installer.airplaneModeEventReceived)
            installer.airplaneModeEventReceived = true;
        installer.onAirplaneModeChanged();
    }
}
