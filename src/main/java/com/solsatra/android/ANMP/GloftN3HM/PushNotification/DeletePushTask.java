package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;
import android.util.Log;

final class DeletePushTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  DeletePushTask(C2DMAndroidUtils paramC2DMAndroidUtils)
  {
    this.utils = paramC2DMAndroidUtils;
  }

  @Override
  protected final Integer runInBackground(Bundle paramBundle)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 313 : C2DMAndroidUtils AsyncDeletePush doInBackground");
    String pushId = paramBundle.getString("j_push_id");
    int result = C2DMAndroidUtils.deletePushFromServer(pushId);
    paramBundle.putString("pn_push_id", pushId);
    paramBundle.putString("pn_result", "" + result);
    this.utils.handleRequestResult(3, 0, paramBundle);
    return new Integer(0);
  }
}
