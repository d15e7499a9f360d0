package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftN3HM.R;

public final class PushBuilderV10 extends PushBuilder
{
  public PushBuilderV10(Context paramContext)
  {
    super(paramContext);
    Log.d("KBT", "PushBuilderV10.jpp: 15 : Using Notification builder v10");
  }

  @Override
  public final Notification buildNotification()
  {
    Notification localNotification;
    if (PushTheme.getLayout() != 0)
    {
      Log.d("KBT", "PushBuilderV10.jpp: 24 : Using custom layout");
      localNotification = new Notification(R.drawable.pn_status_icon, this.contentTitle, this.when);
      RemoteViews localRemoteViews = new RemoteViews("com.solsatra.android.ANMP.GloftN3HM", PushTheme.getLayout());
      localRemoteViews.setImageViewResource(R.id.image, PushTheme.getIcon());
      localRemoteViews.setTextColor(R.id.text, PushTheme.getTextColor().intValue());
      localRemoteViews.setFloat(R.id.text, "setTextSize", PushTheme.getTextSize());
      localRemoteViews.setTextViewText(R.id.text, this.contentText);
      localNotification.contentView = localRemoteViews;
      localNotification.contentIntent = this.contentIntent;
    }
    else
    {
      Log.d("KBT", "PushBuilderV10.jpp: 38 : Using default layout");
      localNotification = new Notification(PushTheme.getIcon(), this.contentTitle, this.when);
      localNotification.setLatestEventInfo(this.context, this.contentTitle, this.contentText, this.contentIntent);
    }
    if (this.autoCancel)
      localNotification.flags = (Notification.FLAG_AUTO_CANCEL | localNotification.flags);
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context))
    {
      Log.d("KBT", "PushBuilderV10.jpp: 50 : set all defaults");
      localNotification.defaults = (Notification.DEFAULT_ALL | localNotification.defaults);
    }
    else
    {
      Log.d("KBT", "PushBuilderV10.jpp: 54 : using dont disturb");
    }
    return localNotification;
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
