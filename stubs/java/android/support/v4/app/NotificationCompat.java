// Stand-in for the support library's NotificationCompat (support-compat): a Builder that gathers
// the settings and builds a platform Notification.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {

  public static class Builder {
    private final Context context;
    private CharSequence title, text, ticker;
    private int smallIcon, priority;
    private boolean ongoing;
    private String channelId;
    private Bitmap largeIcon;

    public Builder(Context context) {
      this.context = context;
    }

    public Builder setContentTitle(CharSequence title) {
      this.title = title;
      return this;
    }

    public Builder setContentText(CharSequence text) {
      this.text = text;
      return this;
    }

    public Builder setTicker(CharSequence ticker) {
      this.ticker = ticker;
      return this;
    }

    public Builder setSmallIcon(int icon) {
      this.smallIcon = icon;
      return this;
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder setOngoing(boolean ongoing) {
      this.ongoing = ongoing;
      return this;
    }

    public Builder setChannelId(String channelId) {
      this.channelId = channelId;
      return this;
    }

    public Builder setLargeIcon(Bitmap icon) {
      this.largeIcon = icon;
      return this;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
      Notification.Builder b = Build.VERSION.SDK_INT >= 26 && channelId != null
          ? new Notification.Builder(context, channelId)
          : new Notification.Builder(context);
      b.setContentTitle(title).setContentText(text).setTicker(ticker).setSmallIcon(smallIcon)
          .setPriority(priority).setOngoing(ongoing);
      if (largeIcon != null) b.setLargeIcon(largeIcon);
      return b.build();
    }
  }
}
