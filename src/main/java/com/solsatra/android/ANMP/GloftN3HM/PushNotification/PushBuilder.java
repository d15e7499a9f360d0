/*
 * Base for the notification builders: callers fill the shared fields through the setters, then
 * call buildNotification, and getBuilder picks the subclass for the running device. Subclasses
 * read these package-private fields directly, so the setters only store values and check nothing.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public abstract class PushBuilder
{
  static final String TAG = "PushNotification";
  Context context;
  /**
   * Not set by the constructor, so it stays null unless setContentInfo runs; the V11 and V16
   * builders pass it to the platform builder.
   */
  String contentInfo;
  String contentText;
  String contentTitle;
  PendingIntent contentIntent;
  boolean autoCancel;
  long when;
  int priority;

  public PushBuilder(Context context)
  {
    this.context = context;
    this.contentTitle = null;
    this.contentText = null;

    this.contentIntent = null;

    this.priority = 0;
    this.when = 0L;

    // Starts true, so by default a tapped notification is dismissed.
    this.autoCancel = true;
  }

  private void setContentInfo(String info)
  {
    this.contentInfo = info;
  }

  /**
   * Choice by API level and manufacturer: 11 to 15 gets V11, 16 and up gets V16, and anything
   * below 11 or from the excluded manufacturer gets V10 whatever its API level. Every branch
   * assigns a builder, so the result is never null.
   */
  public static PushBuilder getBuilder(Context context)
  {
    PushBuilder builder = null;
    Log.d("KBT", "PushBuilder.jpp: 51 : PushBuilder getBuilder 1");
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (!Build.MANUFACTURER.equalsIgnoreCase("motorola")))
    {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      {
        Log.d("KBT", "PushBuilder.jpp: 58 : PushBuilder getBuilder 2");
        builder = new PushBuilderV11(context);
      }
      else
      {
        Log.d("KBT", "PushBuilder.jpp: 63 : PushBuilder getBuilder 3");
        builder = new PushBuilderV16(context);
      }
    }
    else
      builder = new PushBuilderV10(context);
    return builder;
  }

  public abstract Notification buildNotification();

  /**
   * Overload that writes all five arguments into the fields before building, so they persist for
   * later no-argument builds.
   */
  public abstract Notification buildNotification(String text, String title, int priority, long when, PendingIntent intent);

  public final void setPriority(int priority)
  {
    this.priority = priority;
  }

  public final void setWhen(long when)
  {
    this.when = when;
  }

  public final void setContentIntent(PendingIntent intent)
  {
    this.contentIntent = intent;
  }

  public final void setContentText(String text)
  {
    this.contentText = text;
  }

  public final void setAutoCancel(boolean autoCancel)
  {
    this.autoCancel = autoCancel;
  }

  public final void setContentTitle(String title)
  {
    this.contentTitle = title;
  }
}
