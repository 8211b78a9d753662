/*
 * Posts a reminder notification whenever this receiver gets a broadcast, such as the one-shot
 * alarm that LocalService schedules a week ahead. onReceive stores the notification manager in a
 * field first, and showNotification depends on that field being set, so the two must run in that
 * order. Tapping the notification opens FullActivity on top of a back stack built from its
 * declared parents.
 */
package com.talritia.clarence.google;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.talritia.FullActivity;
import com.talritia.game_services.GLSupportApp;

public class NotifyBroadCast extends BroadcastReceiver{
    private NotificationManager mNM;
    /**
     * A string resource ID used as the notification ID; because it never changes, each new
     * notification replaces the previous one instead of adding another.
     */
    private int NOTIFICATION = R.string.local_service_started;

    @Override
    public void onReceive(Context context, Intent intent) {
        mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        showNotification(context);
    }

    private void showNotification(Context context) {
        // FLAG_IMMUTABLE is added only on API 23 (M) and later; older devices get
        // FLAG_CANCEL_CURRENT alone.
        int flags = PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, FullActivity.class), flags);

        String message = context.getResources().getString(R.string.JerryHungry);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, GLSupportApp.NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(message);

        //create stack builder
        Intent notifyIntent = new Intent(context, FullActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(FullActivity.class);
        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(notifyIntent);
        // This stack-built intent replaces the content intent set on the builder above, so a tap
        // rebuilds FullActivity's parent stack; again the immutable flag is added only on M and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            mBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        }

        // NOTIFICATION is the id that allows updating the notification later on.
        mNM.notify(NOTIFICATION, mBuilder.build());
    }
}
