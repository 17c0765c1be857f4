package app.lockscreen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keep-alive companion of ControlCenterService: a sticky started service, so the system brings
 * the process back after it is killed.
 */
public class ForegroundKeeperService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
