/*
 * Keeps an ongoing notification in step with the stored focus timer. Each start command first
 * applies an update intent's changes and redraws the widgets. It then re-reads the timer: a
 * running or paused session puts the service in the foreground with a fresh notification, and any
 * other status stops the service.
 */
package com.norsavo.kratos_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import org.json.JSONObject;

import unnamed.FocusSessionController;
import unnamed.WidgetUpdater;

/**
 * Shows the focus session as an ongoing notification while it runs or is paused, and stops when the
 * session is idle. The update action applies updateFocusSession's extras to the stored session,
 * then redraws the widgets.
 */
public final class FocusSessionService extends Service {
    public static final String ACTION_UPDATE = "com.example.kratos.UPDATE_SERVICE";
    public static final String CHANNEL_ID = "kratos_focus_session";
    public static final int NOTIFICATION_ID = 4107;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action skips the update and only re-reads the stored timer.
        if (intent != null && ACTION_UPDATE.equals(intent.getAction())) {
            FocusSessionController.applyUpdate(this, intent);
            WidgetUpdater.updateAllWidgets(this);
        }
        JSONObject timer = FocusSessionController.loadTimer(this);
        // A timer with no status counts as idle, so it stops the service like any status other
        // than running or paused.
        String status = timer.optString("status", "idle");
        if (!status.equals("running") && !status.equals("paused")) {
            // Passing true also removes the notification before the service stops itself.
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        // Reusing NOTIFICATION_ID replaces the notification already shown, so each command redraws
        // it rather than adding another.
        startForeground(NOTIFICATION_ID, buildNotification(timer, status.equals("running")));
        return START_NOT_STICKY;
    }

    private Notification buildNotification(JSONObject timer, boolean running) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26 on; the channel is created once, at low importance, so the
        // notification makes no sound.
        if (Build.VERSION.SDK_INT >= 26) {
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Focus Session", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        String title = timer.optString("title", "Focus Session");
        // Tapping opens MainActivity with the focus timer's widget URI as an extra;
        // FLAG_UPDATE_CURRENT refreshes that extra on an existing pending intent.
        Intent open = new Intent(this, MainActivity.class).putExtra("kratos_widget_uri", "kratos://widget/focus-timer?action=open");
        builder.setSmallIcon(R.drawable.ic_kratos_notification)
                .setContentTitle(title)
                .setContentText(running ? "Focusing" : "Paused")
                .setOngoing(true)
                .setContentIntent(PendingIntent.getActivity(this, NOTIFICATION_ID, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (running) {
            // Counts down to the end of the target, pauses excluded.
            long end = timer.optLong("startedAtEpochMs") + timer.optLong("totalPausedMs", 0L)
                    + timer.optInt("targetDurationSeconds", 1500) * 1000L;
            // The countdown chronometer shows the time left until end. For example, a start at
            // 1,000,000 ms with 60,000 ms paused and the default 1500 s target gives an end of
            // 2,560,000. A paused session gets no clock.
            builder.setWhen(end).setUsesChronometer(true).setChronometerCountDown(true);
        }
        return builder.build();
    }
}
