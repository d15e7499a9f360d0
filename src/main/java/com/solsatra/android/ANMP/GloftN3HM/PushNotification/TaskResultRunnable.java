/*
 * Runnable that finishes a task: it calls the cancel hook if the task was flagged cancelled,
 * otherwise the post-execute hook.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

final class TaskResultRunnable
  implements Runnable
{
  final AsyncTask task;
  final Integer result;

  TaskResultRunnable(AsyncTask task, Integer result)
  {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run()
  {
    // Exceptions from either hook are printed and swallowed, so they never reach the thread
    // running this.
    try
    {
      if (this.task.cancelled)
      {
        AsyncTask.onCancelled();
        return;
      }
      AsyncTask.onPostExecute();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
