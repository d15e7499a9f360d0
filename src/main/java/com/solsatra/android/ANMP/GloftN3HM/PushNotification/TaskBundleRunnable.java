/*
 * Runnable that runs a task's background work on its bundle on whichever thread executes it, then
 * hands the returned code to the task's postResult.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;

final class TaskBundleRunnable
  implements Runnable
{
  final Bundle bundle;
  final AsyncTask task;

  TaskBundleRunnable(AsyncTask task, Bundle bundle)
  {
    this.task = task;
    this.bundle = bundle;
  }

  @Override
  public final void run()
  {
    int result = this.task.runInBackground(this.bundle).intValue();
    this.task.postResult(Integer.valueOf(result));
  }
}
