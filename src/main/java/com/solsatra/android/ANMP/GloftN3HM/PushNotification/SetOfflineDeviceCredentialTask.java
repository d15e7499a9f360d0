/*
 * Background task that registers a device credential without a logged-in user: it takes the stored
 * random user id or gets a new one, fetches a token for it and sets it as the offline credential.
 * Success goes to reportResult; failure goes to handleRequestResult with -1 and the original
 * bundle.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

final class SetOfflineDeviceCredentialTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  SetOfflineDeviceCredentialTask(C2DMAndroidUtils utils)
  {
    this.utils = utils;
  }

  @Override
  protected final Integer runInBackground(Bundle data)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 184 : C2DMAndroidUtils ResquestDeviceCredential doInBackground");
    SharedPreferences preferences = Prefs.get(C2DMAndroidUtils.activityRef.get());
    boolean registered = false;
    String userId = preferences.getString("RandomUserID", null);
    // A missing or empty stored id is replaced by a new random credential, and that same value is
    // passed as the first two arguments of the token request.
    if (C2DMAndroidUtils.isEmptyOrNull(userId))
    {
      userId = C2DMAndroidUtils.getRandomCredential();
    }
    Log.d("KBT", "C2DMAndroidUtils.jpp: 190 : user = " + userId);
    String token = C2DMAndroidUtils.GetJanusToken(userId, userId, "android");
    if (!C2DMAndroidUtils.isEmptyOrNull(token))
    {
      int result = C2DMAndroidUtils.SetOfflineUserCredential(userId, token);
      Log.d("KBT", "C2DMAndroidUtils.jpp: 202 : User: [" + preferences.getString("RandomUserID", null) + "] mJanusTokenOK: " + C2DMAndroidUtils.credentialsSet[0]);
      // Only a zero result counts as registered; an empty token skips the call and ends as
      // failure.
      if (result == 0)
        registered = true;
    }
    if (registered)
    {
      this.utils.reportResult(C2DMAndroidUtils.REQUEST_OFFLINE_DEVICE, 0);
    }
    else
    {
      String offlineToken = preferences.getString("RandomUserToken", null);
      Log.d("KBT", "C2DMAndroidUtils.jpp: 215 : offlineToken = " + offlineToken);
      // A token saved earlier still marks the offline credential as set, even though this attempt
      // failed.
      if (!C2DMAndroidUtils.isEmptyOrNull(offlineToken))
        C2DMAndroidUtils.credentialsSet[0] = true;
      Log.w("KBT", "C2DMAndroidUtils.jpp: 219 : ERROR: Unable to register device credential");
      this.utils.handleRequestResult(C2DMAndroidUtils.REQUEST_OFFLINE_DEVICE, -1, data);
    }
    return new Integer(0);
  }
}
