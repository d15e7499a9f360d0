package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.os.Bundle;

final class TaskBundleRunnable
  implements Runnable
{
  final Bundle bundle;
  final AsyncTask task;

  TaskBundleRunnable(AsyncTask paramAsyncTask, Bundle paramBundle)
  {
    this.task = paramAsyncTask;
    this.bundle = paramBundle;
  }

  @Override
  public final void run()
  {
    AsyncTask localAsyncTask = this.task;
    Bundle localBundle = this.bundle;
    int i = localAsyncTask.runInBackground(localBundle).intValue();
    this.task.postResult(Integer.valueOf(i));
  }
}
