package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

final class TaskResultRunnable
  implements Runnable
{
  final AsyncTask task;
  final Integer result;

  TaskResultRunnable(AsyncTask paramAsyncTask, Integer paramInteger)
  {
    this.task = paramAsyncTask;
    this.result = paramInteger;
  }

  @Override
  public final void run()
  {
    try
    {
      if (this.task.running)
      {
        AsyncTask cancelledTask = this.task;
        AsyncTask.onCancelled();
        return;
      }
      AsyncTask finishedTask = this.task;
      Integer finishedResult = this.result;
      AsyncTask.onPostExecute();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
