/*
 * Builds a notification with the plain Notification constructor, the path for old API levels and
 * the excluded manufacturer. When PushTheme supplies a layout, the text goes into a RemoteViews
 * styled with the theme's icon, color and size; otherwise setLatestEventInfo fills the platform
 * layout. Auto-cancel and the defaults are then added as bit flags.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftN3HM.R;

public final class PushBuilderV10 extends PushBuilder
{
  public PushBuilderV10(Context context)
  {
    super(context);
    Log.d("KBT", "PushBuilderV10.jpp: 15 : Using Notification builder v10");
  }

  @Override
  public final Notification buildNotification()
  {
    Notification notification;
    // A layout id of 0 means no custom layout, since Android resource ids are never 0.
    if (PushTheme.getLayout() != 0)
    {
      Log.d("KBT", "PushBuilderV10.jpp: 24 : Using custom layout");
      // The constructor's second argument is ticker text, so the title scrolls in the status bar;
      // the status bar shows the fixed status icon while the theme icon appears only inside the
      // custom view.
      notification = new Notification(R.drawable.pn_status_icon, this.contentTitle, this.when);
      RemoteViews views = new RemoteViews("com.solsatra.android.ANMP.GloftN3HM", PushTheme.getLayout());
      views.setImageViewResource(R.id.image, PushTheme.getIcon());
      views.setTextColor(R.id.text, PushTheme.getTextColor().intValue());
      views.setFloat(R.id.text, "setTextSize", PushTheme.getTextSize());
      views.setTextViewText(R.id.text, this.contentText);
      notification.contentView = views;
      notification.contentIntent = this.contentIntent;
    }
    else
    {
      Log.d("KBT", "PushBuilderV10.jpp: 38 : Using default layout");
      notification = new Notification(PushTheme.getIcon(), this.contentTitle, this.when);
      notification.setLatestEventInfo(this.context, this.contentTitle, this.contentText, this.contentIntent);
    }
    if (this.autoCancel)
      notification.flags = (Notification.FLAG_AUTO_CANCEL | notification.flags);
    // Inside the do-not-disturb window no defaults are added, so the notification gets no default
    // sound, vibration or lights.
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context))
    {
      Log.d("KBT", "PushBuilderV10.jpp: 50 : set all defaults");
      notification.defaults = (Notification.DEFAULT_ALL | notification.defaults);
    }
    else
    {
      Log.d("KBT", "PushBuilderV10.jpp: 54 : using dont disturb");
    }
    return notification;
  }

  /**
   * Overwrites the shared fields with the arguments, so later no-argument builds reuse them.
   */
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
