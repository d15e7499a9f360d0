/*
 * Background task that logs a user in with the id and password from the bundle, fetches a token
 * and sets it as the online credential. On success it calls reportResult; otherwise it passes -1
 * and the bundle to handleRequestResult.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

final class SetUserCredentialTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  SetUserCredentialTask(C2DMAndroidUtils utils)
  {
    this.utils = utils;
  }

  @Override
  protected final Integer runInBackground(Bundle data)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 233 : C2DMAndroidUtils ResquestUserCredential doInBackground");
    String userId = data.getString("j_user_id");
    String userPass = data.getString("j_user_pass");
    SharedPreferences preferences = Prefs.get(C2DMAndroidUtils.activityRef.get());
    boolean registered = false;
    String token = C2DMAndroidUtils.GetJanusToken(userId, userPass, "gllive");
    if (!C2DMAndroidUtils.isEmptyOrNull(token))
    {
      int result = C2DMAndroidUtils.SetOnlineUserCredential(userId, token);
      Log.d("KBT", "C2DMAndroidUtils.jpp: 251 : User: " + preferences.getString("UserID", null) + " janusToken: " + C2DMAndroidUtils.credentialsSet[1]);
      // Only a zero result counts as registered; an empty token also ends in failure.
      if (result == 0)
        registered = true;
    }
    if (registered)
    {
      this.utils.reportResult(C2DMAndroidUtils.REQUEST_USER_CREDENTIAL, 0);
    }
    else
    {
      String offlineToken = preferences.getString("UserIDToken", null);
      // A token kept from an earlier login still marks the online credential as set, so a failed
      // refresh does not clear it.
      if (!C2DMAndroidUtils.isEmptyOrNull(offlineToken))
        C2DMAndroidUtils.credentialsSet[1] = true;
      Log.w("KBT", "C2DMAndroidUtils.jpp: 272 : ERROR: Unable to register User Credential");
      this.utils.handleRequestResult(C2DMAndroidUtils.REQUEST_USER_CREDENTIAL, -1, data);
    }
    return new Integer(0);
  }
}
