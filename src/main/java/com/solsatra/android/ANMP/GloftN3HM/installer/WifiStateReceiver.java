/*
 * Broadcast receiver that moves the installer to WIFI_READY when a Wi-Fi state change arrives
 * while Wi-Fi is enabled. The installer's skipNextWifiEvent flag makes it swallow exactly one
 * event, which is then cleared.
 */
package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * This {@link BroadcastReceiver} responds to wifi state changes.
 */
final class WifiStateReceiver extends BroadcastReceiver
{
    final GameInstaller installer;

    WifiStateReceiver(GameInstaller go)
    {
        super();
        installer = go;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if(installer.skipNextWifiEvent)
        {
            // Only the flag is reset; that event is otherwise ignored, whatever its action.
            installer.skipNextWifiEvent = false;
        } else
        {
            WifiManager wifimanager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // Actions other than "android.net.wifi.STATE_CHANGE" do nothing. The log branch runs
            // for that action when Wi-Fi is not enabled or the state is already WIFI_READY, so
            // setInstallerState is never repeated for WIFI_READY.
            if("android.net.wifi.STATE_CHANGE".equals(action))
                if(wifimanager.getWifiState() == WifiManager.WIFI_STATE_ENABLED && installer.installerState != GameInstaller.WIFI_READY)
                    installer.setInstallerState(GameInstaller.WIFI_READY);
                else
                    Log.d("KBT", (new StringBuilder("GameInstaller.jpp: 5695 : ")).append("wifi scanning in progress ").toString());
        }
    }
}
