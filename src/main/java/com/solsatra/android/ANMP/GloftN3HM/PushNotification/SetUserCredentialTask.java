package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

final class SetUserCredentialTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  SetUserCredentialTask(C2DMAndroidUtils paramC2DMAndroidUtils)
  {
    this.utils = paramC2DMAndroidUtils;
  }

  @Override
  protected final Integer runInBackground(Bundle paramBundle)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 233 : C2DMAndroidUtils ResquestUserCredential doInBackground");
    String userId = paramBundle.getString("j_user_id");
    String userPass = paramBundle.getString("j_user_pass");
    SharedPreferences localSharedPreferences = Prefs.get((Context)C2DMAndroidUtils.activityRef.get());
    boolean bool = false;
    String token = C2DMAndroidUtils.GetJanusToken(userId, userPass, "gllive");
    if (!C2DMAndroidUtils.isEmptyOrNull(token))
    {
      int i = C2DMAndroidUtils.SetOnlineUserCredential(userId, token);
      Log.d("KBT", "C2DMAndroidUtils.jpp: 251 : User: " + localSharedPreferences.getString("UserID", null) + " janusToken: " + C2DMAndroidUtils.credentialsSet[1]);
      if (i == 0)
        bool = true;
    }
    if (bool)
    {
      this.utils.reportResult(1, 0);
    }
    else
    {
      String offlineToken = localSharedPreferences.getString("UserIDToken", null);
      if (!C2DMAndroidUtils.isEmptyOrNull(offlineToken))
        C2DMAndroidUtils.credentialsSet[1] = true;
      Log.w("KBT", "C2DMAndroidUtils.jpp: 272 : ERROR: Unable to register User Credential");
      this.utils.handleRequestResult(1, -1, paramBundle);
    }
    return new Integer(0);
  }
}
