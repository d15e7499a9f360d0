/*
 * Background task that asks the server to delete the push whose id is in the bundle, then reports
 * back to the utils as request kind 3.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;
import android.util.Log;

final class DeletePushTask extends AsyncTask
{
  final C2DMAndroidUtils utils;

  DeletePushTask(C2DMAndroidUtils utils)
  {
    this.utils = utils;
  }

  @Override
  protected final Integer runInBackground(Bundle data)
  {
    Log.d("KBT", "C2DMAndroidUtils.jpp: 313 : C2DMAndroidUtils AsyncDeletePush doInBackground");
    String pushId = data.getString("j_push_id");
    int result = C2DMAndroidUtils.deletePushFromServer(pushId);
    data.putString("pn_push_id", pushId);
    // The numeric result is stored as a string under the same bundle the caller passed in.
    data.putString("pn_result", "" + result);
    this.utils.handleRequestResult(3, 0, data);
    return new Integer(0);
  }
}
