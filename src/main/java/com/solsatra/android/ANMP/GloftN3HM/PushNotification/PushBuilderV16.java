/*
 * Same builder chain as the API 11 variant, used from API 16, plus a big-text style so the full
 * title and text show when the notification is expanded. Defaults and the large theme icon are
 * applied the same way.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.R;

public final class PushBuilderV16 extends PushBuilder
{
  public PushBuilderV16(Context context)
  {
    super(context);
    Log.d("KBT", "PushBuilderV16.jpp: 19 : Using Notification builder v16");
  }

  @Override
  public final Notification buildNotification()
  {
    Notification.Builder builder = new Notification.Builder(this.context).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(this.contentInfo).setSmallIcon(R.drawable.pn_status_icon).setWhen(this.when).setContentIntent(this.contentIntent).setTicker(this.contentTitle).setAutoCancel(this.autoCancel);
    // BigTextStyle lets a long push body wrap over several lines in the expanded view instead of
    // being cut to one line.
    Notification.BigTextStyle style = new Notification.BigTextStyle();
    style.setBigContentTitle(this.contentTitle);
    style.bigText(this.contentText);
    builder.setStyle(style);
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context))
    {
      Log.d("KBT", "PushBuilderV16.jpp: 57 : Set all defaults");
      builder = builder.setDefaults(Notification.DEFAULT_ALL);
    }
    else
    {
      Log.d("KBT", "PushBuilderV16.jpp: 61 : Using dont disturb");
    }
    // getNotification is kept on this path; from API 16 it returns the same result as build.
    return builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon())).getNotification();
  }

  @Override
  public final Notification buildNotification(String text, String title, int priority, long when, PendingIntent intent)
  {
    this.contentText = text;
    this.contentTitle = title;
    this.priority = priority;
    this.when = when;
    this.contentIntent = intent;
    return buildNotification();
  }
}
