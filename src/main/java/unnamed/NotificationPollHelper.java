/*
 * Drives a background notification poll alarm, gated on a non-blank device token and server URL
 * stored in a private preferences file. schedulePolling reads a step index, takes that step's
 * delay from the receiver's retryDelays table, saves the next step (capped at 7), and sets a
 * wakeup alarm that broadcasts the poll action to the receiver. cancelPolling builds the same
 * PendingIntent so it can remove that alarm. setForegroundState records the foreground flag and,
 * on moving to the background, restarts polling from step 0. Other helpers check notification
 * permission, create the deadline channel, and load or merge dispatched ids.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.norsavo.kratos_app.KratosBackgroundNotificationReceiver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;

public final class NotificationPollHelper {
    public static final boolean areNotificationsAllowed(Context context) {
        // Reads the receiver's delay table; the value itself is not used here.
        long[] retryDelays = KratosBackgroundNotificationReceiver.retryDelays;
        // Two things must hold: notifications are enabled for the app, and, from API TIRAMISU on,
        // the POST_NOTIFICATIONS runtime permission is granted. Earlier releases have no such
        // permission.
        return new NotificationManagerHolder(context).notificationManager.areNotificationsEnabled() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionHelper.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
    }

    public static final void createDeadlineChannel(Context context) {
        // Reads the receiver's delay table; the value itself is not used here.
        long[] retryDelays = KratosBackgroundNotificationReceiver.retryDelays;
        // Notification channels exist only from API O, so older releases skip this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object systemService = context.getSystemService("notification");
            NotificationManager notificationManager = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
            // An existing channel is left as it is, so the name, description and importance below
            // take effect only when the channel is first created.
            if (notificationManager == null || notificationManager.getNotificationChannel("kratos_deadlines") != null) {
                return;
            }
            NotificationChannel notificationChannel = new NotificationChannel("kratos_deadlines", "Deadlines & Slipped Commitments", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Alerts for work that is due today or that already passed its deadline.");
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void cancelPolling(Context context) {
        Object systemService = context.getSystemService("alarm");
        AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
        if (alarmManager == null) {
            return;
        }
        // The component, action and request code must match those used in schedulePolling.
        // Otherwise the PendingIntent built here would not be the one holding the alarm, and
        // cancel would remove nothing.
        Intent intent = new Intent(context, KratosBackgroundNotificationReceiver.class);
        intent.setAction("com.example.kratos.ACTION_POLL_NOTIFICATIONS");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 84001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns the trimmed, non-empty strings from the JSON array stored under dispatched_ids_json,
     * in stored order. A missing key and unparsable JSON both give EmptyListHolder.INSTANCE.
     */
    public static List loadDispatchedIds(Context context) {
        SharedPreferences sharedPrefs = context.getApplicationContext().getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE);
        String storedJson = sharedPrefs.getString("dispatched_ids_json", null);
        if (storedJson != null) {
            try {
                JSONArray jsonArray = new JSONArray(storedJson);
                ArrayList ids = new ArrayList(jsonArray.length());
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    // For example, stored ["a", " b ", ""] yields [a, b].
                    String trimmed = StringUtils.trim(jsonArray.optString(i, "")).toString();
                    if (trimmed.length() > 0) {
                        ids.add(trimmed);
                    }
                }
                return ids;
            } catch (Exception e) {
                return EmptyListHolder.INSTANCE;
            }
        }
        return EmptyListHolder.INSTANCE;
    }

    /**
     * Joins two id lists in first-seen order, dropping blank ids and repeats. For example, [a, b]
     * and [b, c] give [a, b, c], and b keeps its place from the first list.
     */
    public static List mergeIdLists(List first, List second) {
        LinkedHashSet merged = new LinkedHashSet(first.size() + second.size());
        Iterator iterator = first.iterator();
        while (iterator.hasNext()) {
            String id = (String) iterator.next();
            if (!StringUtils.isBlank(id)) {
                merged.add(id);
            }
        }
        Iterator iterator2 = second.iterator();
        while (iterator2.hasNext()) {
            String id = (String) iterator2.next();
            if (!StringUtils.isBlank(id)) {
                merged.add(id);
            }
        }
        List mergedList = CollectionHelpers.toList(merged);
        // Only the last 250 ids are kept.
        if (mergedList.size() > 250) {
            // With 260 ids this takes subList(10, 260), which drops the ten earliest. The result
            // is a view backed by mergedList.
            mergedList = mergedList.subList(mergedList.size() - 250, mergedList.size());
        }
        return mergedList;
    }

    /**
     * Sets the next poll alarm only when both a non-blank device token and a non-blank server URL
     * are stored; otherwise it cancels any pending poll alarm. Passing resetStep as true restarts
     * the backoff at step 0.
     */
    public static void schedulePolling(Context context, boolean resetStep) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPrefs = applicationContext.getApplicationContext().getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE);
        String deviceToken = sharedPrefs.getString("device_token", "");
        if (deviceToken != null && !StringUtils.isBlank(deviceToken)) {
            String supabaseUrl = sharedPrefs.getString("supabase_url", "");
            if (supabaseUrl != null && !StringUtils.isBlank(supabaseUrl)) {
                int storedStep = resetStep ? 0 : sharedPrefs.getInt("bg_step_index", 0);
                long[] retryDelays = KratosBackgroundNotificationReceiver.retryDelays;
                int stepIndex = Ranges.clamp(storedStep, 0, 7);
                long delay = retryDelays[stepIndex];
                // The step saved for the next call is one past the current step, capped at 7. For
                // example, step 6 uses retryDelays[6] and stores 7, and step 7 keeps storing 7, so
                // repeated polls end up repeating the last delay.
                int nextStep = stepIndex + 1;
                if (nextStep > 7) {
                    nextStep = 7;
                }
                // The step is saved before the alarm is set, so it advances even when no
                // AlarmManager is found or scheduling fails.
                sharedPrefs.edit().putInt("bg_step_index", nextStep).apply();
                Object systemService = applicationContext.getSystemService("alarm");
                AlarmManager alarmManager = systemService instanceof AlarmManager ? (AlarmManager) systemService : null;
                if (alarmManager == null) {
                    return;
                }
                // ELAPSED_REALTIME_WAKEUP alarms take a trigger time based on elapsedRealtime,
                // not wall-clock time.
                long triggerAt = SystemClock.elapsedRealtime() + delay;
                Intent intent = new Intent(applicationContext, KratosBackgroundNotificationReceiver.class);
                intent.setAction("com.example.kratos.ACTION_POLL_NOTIFICATIONS");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(applicationContext, 84001, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    try {
                        // From API S, exact alarms need permission that may not be held. Without
                        // it, an inexact alarm allowed while idle is set instead, and the system
                        // may defer it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
                        } else {
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
                        }
                        return;
                    } catch (SecurityException e) {
                        // Exact alarms were refused; an inexact one is used instead.
                        alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
                        return;
                    }
                } catch (Exception e) {
                    // Scheduling failures are ignored.
                }
                return;
            }
        }
        // Reached when the token or URL is missing or blank, so a previously scheduled poll stops
        // firing.
        cancelPolling(applicationContext);
    }

    /**
     * Restarts polling at step 0 when both settings are present. Unlike a direct schedulePolling
     * call, missing settings here return without cancelling an existing alarm.
     */
    public static void rescheduleIfConfigured(Context context) {
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPrefs = applicationContext.getApplicationContext().getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE);
        String deviceToken = sharedPrefs.getString("device_token", "");
        if (deviceToken == null || StringUtils.isBlank(deviceToken)) {
            return;
        }
        String supabaseUrl = sharedPrefs.getString("supabase_url", "");
        if (supabaseUrl == null || StringUtils.isBlank(supabaseUrl)) {
            return;
        }
        schedulePolling(applicationContext, true);
    }

    /**
     * The foreground flag is saved before anything else, so it is recorded even when no
     * rescheduling follows.
     */
    public static void setForegroundState(Context context, boolean foreground) {
        boolean tokenMissing;
        boolean urlMissing;
        Context applicationContext = context.getApplicationContext();
        SharedPreferences sharedPrefs = applicationContext.getApplicationContext().getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE);
        sharedPrefs.edit().putBoolean("is_foreground", foreground).apply();
        String deviceToken = sharedPrefs.getString("device_token", "");
        if (deviceToken == null || StringUtils.isBlank(deviceToken)) {
            tokenMissing = true;
        } else {
            tokenMissing = false;
        }
        String supabaseUrl = sharedPrefs.getString("supabase_url", "");
        if (supabaseUrl == null || StringUtils.isBlank(supabaseUrl)) {
            urlMissing = true;
        } else {
            urlMissing = false;
        }
        // Moving to the foreground never touches the alarm here. Moving to the background with a
        // token and URL set restarts polling at step 0.
        if (foreground || tokenMissing || urlMissing) {
            return;
        }
        rescheduleIfConfigured(applicationContext);
    }
}
