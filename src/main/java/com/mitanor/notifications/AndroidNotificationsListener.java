/*
 * Schedules and cancels a single reminder through the system alarm service, and posts it as a
 * notification when the alarm fires. Scheduling and cancelling build the same broadcast
 * PendingIntent aimed at the Receiver with request code 0, so a second schedule replaces the first
 * and cancel reaches whichever is pending. The message travels as an intent extra, which the
 * Receiver reads back to fill the notification text.
 */
package com.mitanor.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mitanor.core.DemicApp;

/**
 * Schedules the reminder through AlarmManager; at its time the Receiver declared in the manifest
 * posts the notification.
 */
public class AndroidNotificationsListener extends NotificationsListener {
    static final String CHANNEL_ID = "reminders";

    @Override
    public void scheduleNotification(String message, int seconds) {
        AlarmManager alarmManager = (AlarmManager) DemicApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Multiplying by 1000L makes the sum a long, so large delays cannot overflow int; 3600
        // seconds fires 3,600,000 ms after now. RTC_WAKEUP counts wall-clock time and wakes the
        // device.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, getPendingIntent(message));
    }

    @Override
    public void cancelNotification() {
        AlarmManager alarmManager = (AlarmManager) DemicApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // The message is null here, but extras play no part in matching a PendingIntent, so this
        // still matches the scheduled one.
        alarmManager.cancel(getPendingIntent(null));
    }

    /**
     * One PendingIntent for every reminder: FLAG_UPDATE_CURRENT makes a new reminder replace the
     * pending one, and cancelling it cancels that one.
     */
    private PendingIntent getPendingIntent(String message) {
        Intent intent = new Intent(DemicApp.getInstance(), Receiver.class);
        intent.putExtra("message", message);
        return PendingIntent.getBroadcast(DemicApp.getInstance(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the reminder; tapping it opens the game.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist from Android O on; creating the same channel id again adds no
                // second channel, so this can run on every reminder.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            // The tap target is the package's launch intent, so the notification opens the app's
            // entry activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            builder.setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                    .setContentText(intent.getStringExtra("message"))
                    .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
                    .setAutoCancel(true);
            // The fixed id 1 makes a new reminder replace one still showing instead of stacking.
            manager.notify(1, builder.build());
        }
    }
}
