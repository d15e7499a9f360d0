package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.R;

public final class PushBuilderV16 extends PushBuilder
{
  public PushBuilderV16(Context paramContext)
  {
    super(paramContext);
    Log.d("KBT", "PushBuilderV16.jpp: 19 : Using Notification builder v16");
  }

  @Override
  public final Notification buildNotification()
  {
    Notification.Builder localBuilder = new Notification.Builder(this.context).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(this.contentInfo).setSmallIcon(R.drawable.pn_status_icon).setWhen(this.when).setContentIntent(this.contentIntent).setTicker(this.contentTitle).setAutoCancel(this.autoCancel);
    Notification.BigTextStyle localBigTextStyle = new Notification.BigTextStyle();
    localBigTextStyle.setBigContentTitle(this.contentTitle);
    localBigTextStyle.bigText(this.contentText);
    localBuilder.setStyle(localBigTextStyle);
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context))
    {
      Log.d("KBT", "PushBuilderV16.jpp: 57 : Set all defaults");
      localBuilder = localBuilder.setDefaults(Notification.DEFAULT_ALL);
    }
    else
    {
      Log.d("KBT", "PushBuilderV16.jpp: 61 : Using dont disturb");
    }
    return localBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon())).getNotification();
  }

  @Override
  public final Notification buildNotification(String paramText, String paramTitle, int paramInt, long paramLong, PendingIntent paramPendingIntent)
  {
    this.contentText = paramText;
    this.contentTitle = paramTitle;
    this.priority = paramInt;
    this.when = paramLong;
    this.contentIntent = paramPendingIntent;
    return buildNotification();
  }
}
