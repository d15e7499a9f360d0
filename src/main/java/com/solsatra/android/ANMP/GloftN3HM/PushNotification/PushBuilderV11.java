package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.R;

public final class PushBuilderV11 extends PushBuilder
{
  public PushBuilderV11(Context paramContext)
  {
    super(paramContext);
    Log.d("KBT", "PushBuilderV11.jpp: 19 : Using Notification builder v11");
  }

  @Override
  public final Notification buildNotification()
  {
    Notification.Builder localBuilder = new Notification.Builder(this.context).setContentTitle(this.contentTitle).setContentText(this.contentText).setContentInfo(this.contentInfo).setSmallIcon(R.drawable.pn_status_icon).setWhen(this.when).setContentIntent(this.contentIntent).setTicker(this.contentTitle).setAutoCancel(this.autoCancel);
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context))
    {
      Log.d("KBT", "PushBuilderV11.jpp: 69 : set all defaults");
      localBuilder = localBuilder.setDefaults(Notification.DEFAULT_ALL);
    }
    else
    {
      Log.d("KBT", "PushBuilderV11.jpp: 73 : using dont disturb");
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
