package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

final class SetOfflineDeviceCredentialTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  SetOfflineDeviceCredentialTask(C2DMAndroidUtils paramC2DMAndroidUtils)
  {
    this.utils = paramC2DMAndroidUtils;
  }

  @Override
  protected final Integer runInBackground(Bundle paramBundle)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 184 : C2DMAndroidUtils ResquestDeviceCredential doInBackground");
    SharedPreferences localSharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    boolean registered = false;
    String userId = localSharedPreferences.getString("RandomUserID", null);
    if (C2DMAndroidUtils.isEmptyOrNull(userId))
    {
      userId = C2DMAndroidUtils.getRandomCredential();
    }
    Log.d("KBT", "C2DMAndroidUtils.jpp: 190 : user = " + userId);
    String token = C2DMAndroidUtils.GetJanusToken(userId, userId, "android");
    if (!C2DMAndroidUtils.isEmptyOrNull(token))
    {
      int i = C2DMAndroidUtils.SetOfflineUserCredential(userId, token);
      Log.d("KBT", "C2DMAndroidUtils.jpp: 202 : User: [" + localSharedPreferences.getString("RandomUserID", null) + "] mJanusTokenOK: " + C2DMAndroidUtils.credentialsSet[0]);
      if (i == 0)
        registered = true;
    }
    if (registered)
    {
      this.utils.reportResult(0, 0);
    }
    else
    {
      String offlineToken = localSharedPreferences.getString("RandomUserToken", null);
      Log.d("KBT", "C2DMAndroidUtils.jpp: 215 : offlineToken = " + offlineToken);
      if (!C2DMAndroidUtils.isEmptyOrNull(offlineToken))
        C2DMAndroidUtils.credentialsSet[0] = true;
      Log.w("KBT", "C2DMAndroidUtils.jpp: 219 : ERROR: Unable to register device credential");
      this.utils.handleRequestResult(0, -1, paramBundle);
    }
    return new Integer(0);
  }
}
