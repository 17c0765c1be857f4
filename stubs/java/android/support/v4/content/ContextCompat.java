// Stand-in for the support library's android.support.v4.content.ContextCompat (support-compat):
// getDrawable, and startForegroundService, which picks the call the running platform has.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class ContextCompat {
  public static Drawable getDrawable(Context context, int id) {
    // Needs API 21; the library also serves older platforms.
    return context.getDrawable(id);
  }

  public static void startForegroundService(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT >= 26) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }
}
