/*
 * Background task that reads the push fields from the bundle, asks the server to send the push,
 * and reports the returned push id together with the caller's request id to the utils as a
 * send-push result.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;
import android.util.Log;

final class SendPushTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  SendPushTask(C2DMAndroidUtils utils)
  {
    this.utils = utils;
  }

  @Override
  protected final Integer runInBackground(Bundle data)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 288 : C2DMAndroidUtils AsyncSendPush doInBackground");
    String userId = data.getString("j_user_id");
    String label = data.getString("j_label");
    String body = data.getString("j_body");
    String delay = data.getString("j_delay");
    String token = data.getString("j_token");
    String extra = data.getString("j_extra");
    String requestId = data.getString("j_request");
    String pushId = C2DMAndroidUtils.sendPushToServer(userId, label, body, delay, token, extra);
    data.putString("pn_push_id", pushId);
    // The request id is echoed back unchanged so the receiver can match this result to its
    // request.
    data.putString("pn_request_id", requestId);
    this.utils.handleRequestResult(C2DMAndroidUtils.REQUEST_SEND_PUSH, 0, data);
    return new Integer(0);
  }
}
