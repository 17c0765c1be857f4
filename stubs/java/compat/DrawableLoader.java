// Stand-in for the support library's ContextCompat (support-compat) under the name the code uses:
// startForegroundService, which picks the call the running platform has.
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class DrawableLoader {
  public static void startForegroundService(Context context, Intent intent) {
    if (Build.VERSION.SDK_INT >= 26) {
      context.startForegroundService(intent);
    } else {
      context.startService(intent);
    }
  }
}
