/*
 * Shows queued popups one after another: addMessage enqueues a popup and starts a worker thread
 * when none is running, and run shows each popup as sticky, then waits 4 seconds before the next
 * one, until the queue is empty.
 */
package com.solsatra.android.ANMP.GloftN3HM.GLiveHTML;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.util.LinkedList;
import java.util.Queue;

class cMessageQueueThread
  implements Runnable
{
  boolean running;
  Queue queue;
  cMessageQueueThread thread;
  
  public cMessageQueueThread()
  {
    this.running = false;
    // A raw LinkedList that holds QueuedPopup objects, hence the cast in run.
    this.queue = new LinkedList();
    this.thread = this;
  }
  
  public void addMessage(Activity activity, RelativeLayout popupLayout, String notificationMessage, boolean isNotLogin, Bitmap popupImage, Bitmap popupImageAlt)
  {
    try
    {
      this.queue.offer(new QueuedPopup(this, activity, popupLayout, notificationMessage, isNotLogin, popupImage, popupImageAlt));
      if (!this.running) {
        new Thread(this.thread).start();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void run()
  {
    this.running = true;
    while (!this.queue.isEmpty())
    {
      QueuedPopup popup = (QueuedPopup)this.queue.poll();
      if (popup != null)
      {
        GLLiveActivity.showPopupMessage(popup.activity, popup.layout, popup.message, true, popup.icon, popup.header);
        try
        {
          // The pause spaces the popups apart; an interrupt only cuts it short.
          Thread.sleep(4000L);
        }
        catch (InterruptedException e) {}
      }
    }
    this.running = false;
  }
}
