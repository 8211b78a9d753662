package com.talritia.clarence.google;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Started only to schedule a one-week reminder alarm, after which it stops itself.
 */
public class LocalService extends Service {
    // Binder given to clients
    private final IBinder mBinder = new LocalBinder();

    /**
     * Class for clients to access.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class LocalBinder extends Binder {
        LocalService getService() {
            // Return this instance of LocalService so clients can call public methods
            return LocalService.this;
        }
    }

    @Override
    public void onCreate() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent i = new Intent(this, NotifyBroadCast.class);
        PendingIntent pi;

        // FLAG_IMMUTABLE exists only from API 23 (M), so older releases pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
        } else {
            // Same request code and intent every time, so a new alarm replaces any pending one.
            pi = PendingIntent.getBroadcast(this, 0, i, 0);
        }
        // Schedule the reminder notification one week from now
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 7, pi);

        // The alarm outlives the service, so stopping right after scheduling is enough.
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
    }
}
