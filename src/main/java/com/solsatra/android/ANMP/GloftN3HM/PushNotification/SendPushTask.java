package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;
import android.util.Log;

final class SendPushTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  SendPushTask(C2DMAndroidUtils paramC2DMAndroidUtils)
  {
    this.utils = paramC2DMAndroidUtils;
  }

  @Override
  protected final Integer runInBackground(Bundle paramBundle)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 288 : C2DMAndroidUtils AsyncSendPush doInBackground");
    String userId = paramBundle.getString("j_user_id");
    String label = paramBundle.getString("j_label");
    String body = paramBundle.getString("j_body");
    String delay = paramBundle.getString("j_delay");
    String token = paramBundle.getString("j_token");
    String extra = paramBundle.getString("j_extra");
    String requestId = paramBundle.getString("j_request");
    String pushId = C2DMAndroidUtils.sendPushToServer(userId, label, body, delay, token, extra);
    paramBundle.putString("pn_push_id", pushId);
    paramBundle.putString("pn_request_id", requestId);
    this.utils.handleRequestResult(2, 0, paramBundle);
    return new Integer(0);
  }
}
