package tracking;

import android.content.Context;
import android.util.Log;

/**
 * Records a user event (share, rate) of the screen that reports it. The app bundles no analytics
 * service, so the event goes to the log.
 */
public class EventTracker {
    public static void logEvent(Context context) {
        // Only the reporting screen's class name is recorded.
        Log.i("EventTracker", "event from " + context.getClass().getSimpleName());
    }
}
