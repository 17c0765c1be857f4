/*
 * Starts LockScreenActivity 200 ms after any broadcast it receives, whatever its action. Starting
 * an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TOP clears
 * activities above an existing instance in that task.
 */
package app.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class LockScreenLauncher extends BroadcastReceiver {

    public static LockScreenLauncher instance;

    public static LockScreenLauncher getInstance() {
        if (instance == null) {
            instance = new LockScreenLauncher();
        }
        return instance;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent i = new Intent(context, LockScreenActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        }, 200);
    }
}
