/*
 * Answers Flutter method-channel calls for the host activity, with caseId choosing which group of
 * methods one instance serves: focus-session control, home-screen widget data, the app-icon theme,
 * install requests, or notification polling and battery settings. Arguments are decoded with
 * defaults or left out when missing. Each call is then carried out through the session controller,
 * the widget updater, a service intent, named SharedPreferences files or a system settings screen,
 * and answered through the result. State is shared between instances only through fields on the
 * activity and those preference files. Several methods read and then clear a stored value, so Dart
 * sees it once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.norsavo.kratos_app.FocusSessionService;
import com.norsavo.kratos_app.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;

public final class ChannelHandler implements MethodChannel.MethodCallHandler {
    /**
     * Set once in the constructor and read on every call: 0 selects focus-session methods, 1
     * widget methods, 2 the app-icon theme, 3 install calls, and any other value the notification
     * and battery methods.
     */
    public final int caseId;
    /**
     * Supplies the application context and holds the pendingTheme and openNotificationsRequested
     * fields that some calls read or reset.
     */
    public final MainActivity activity;

    public ChannelHandler(MainActivity activity, int caseId) {
        this.caseId = caseId;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (caseId) {
            case 0: {
                switch (call.method) {
                    // The live-activity names are aliases that fall through to the session
                    // handlers, so both spellings behave the same.
                    case "endLiveActivity":
                        // fall through
                    case "stopFocusSession": {
                        // Every session change is followed by a widget refresh before success is
                        // returned, so widgets show the new state.
                        FocusSessionController.stopSession(activity.getApplicationContext());
                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        result.success(true);
                        break;
                    }
                    case "startLiveActivity":
                        // fall through
                    case "startFocusSession": {
                        // Each missing argument gets a default: a time-based id, the title Focus
                        // Session, an empty area name and 1500 target seconds, which is 25
                        // minutes.
                        String sessionId = (String) call.argument("sessionId");
                        if (sessionId == null) sessionId = "session_" + System.currentTimeMillis();
                        String title = (String) call.argument("title");
                        if (title == null) title = "Focus Session";
                        String lifeAreaName = (String) call.argument("lifeAreaName");
                        if (lifeAreaName == null) lifeAreaName = "";
                        Integer targetSecondsInt = (Integer) call.argument("targetSeconds");
                        int targetSeconds = targetSecondsInt != null
                                ? targetSecondsInt
                                : 1500;
                        // Read as Number because the Flutter standard codec delivers a Dart int as
                        // Integer or Long depending on its size, and longValue accepts both.
                        Number startedAtNumber = (Number) call.argument("startedAtMs");
                        long startedAtMs = startedAtNumber != null
                                ? startedAtNumber.longValue()
                                : System.currentTimeMillis();
                        Boolean isPaused = (Boolean) call.argument("isPaused");
                        boolean isPausedBool = isPaused != null ? isPaused : false;
                        // totalPausedMs is preferred and pausedTotalMs is accepted as an
                        // alternative key; with neither key present, zero paused time is assumed.
                        Number totalPausedNumber =
                                (Number) call.argument("totalPausedMs");
                        if (totalPausedNumber == null) {
                            totalPausedNumber = (Number) call.argument("pausedTotalMs");
                        }
                        long totalPausedMs = totalPausedNumber != null
                                ? totalPausedNumber.longValue()
                                : 0L;
                        Number pausedAtNumber =
                                (Number) call.argument("pausedAtMs");
                        // Unlike the other numeric arguments, pausedAtMs gets no default and stays
                        // null when absent.
                        Long pausedAtMs = pausedAtNumber != null ? Long.valueOf(pausedAtNumber.longValue()) : null;
                        Integer elapsedSecondsInt =
                                (Integer) call.argument("elapsedSeconds");
                        // An absent elapsedSeconds is passed on as -1.
                        int elapsedSeconds = elapsedSecondsInt != null ? elapsedSecondsInt.intValue() : -1;
                        Context ctx = activity.getApplicationContext();
                        FocusSessionController.startSession(
                                ctx, sessionId, title, lifeAreaName, targetSeconds, startedAtMs, isPausedBool, totalPausedMs, pausedAtMs, elapsedSeconds);
                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        result.success(true);
                        break;
                    }
                    case "pauseFocusSession": {
                        FocusSessionController.pauseSession(activity.getApplicationContext());
                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        result.success(true);
                        break;
                    }
                    case "resumeFocusSession": {
                        FocusSessionController.resumeSession(activity.getApplicationContext());
                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        result.success(true);
                        break;
                    }
                    case "updateFocusSession": {
                        // No defaults here: each field becomes an intent extra only when the
                        // caller sent it, so absent fields are simply missing from the intent.
                        String sessionId = (String) call.argument("sessionId");
                        Boolean isPaused = (Boolean) call.argument("isPaused");
                        Number totalPausedNumber = (Number) call.argument("totalPausedMs");
                        if (totalPausedNumber == null) totalPausedNumber = (Number) call.argument("pausedTotalMs");
                        Long totalPausedMs = totalPausedNumber != null ? totalPausedNumber.longValue() : null;
                        Integer elapsedSeconds = (Integer) call.argument("elapsedSeconds");
                        Integer targetSeconds = (Integer) call.argument("targetSeconds");
                        Context ctx = activity.getApplicationContext();
                        Intent intent = new Intent(ctx, FocusSessionService.class);
                        intent.setAction("com.example.kratos.UPDATE_SERVICE");
                        if (sessionId != null) intent.putExtra("sessionId", sessionId);
                        if (isPaused != null) intent.putExtra("isPaused", isPaused.booleanValue());
                        if (totalPausedMs != null) intent.putExtra("totalPausedMs", totalPausedMs.longValue());
                        if (elapsedSeconds != null) intent.putExtra("elapsedSeconds", elapsedSeconds.intValue());
                        if (targetSeconds != null) intent.putExtra("targetSeconds", targetSeconds.intValue());
                        // The update goes straight to the service by intent instead of through the
                        // session controller.
                        ctx.startService(intent);
                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        result.success(true);
                        break;
                    }
                    default:
                        result.notImplemented();
                }
                break;
            }
            case 1: {
                switch (call.method) {
                    case "consumeInitialWidgetLaunchUri": {
                        // Read-and-clear: the pending launch URI is removed once read, so a second
                        // call returns null.
                        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("kratos_native_widgets_prefs", Context.MODE_PRIVATE);
                        String uri = prefs.getString("pending_launch_uri", null);
                        if (uri != null) {
                            prefs.edit().remove("pending_launch_uri").apply();
                        }
                        result.success(uri);
                        break;
                    }
                    case "consumeOfflineTimerActions": {
                        // Uses the file name and the flutter. key prefix of Flutter's
                        // shared_preferences plugin, so this reads the list that Dart wrote.
                        SharedPreferences prefs = activity.getApplicationContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                        String actions = prefs.getString("flutter.kratos_widget_offline_timer_actions_json", "[]");
                        if (actions == null) actions = "[]";
                        // The key is removed even when absent, so the caller always gets a string,
                        // [] when nothing was queued, and each queued list is delivered only once.
                        prefs.edit().remove("flutter.kratos_widget_offline_timer_actions_json").apply();
                        result.success(actions);
                        break;
                    }
                    case "reloadAllWidgets": {
                        WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        result.success(true);
                        break;
                    }
                    case "syncWidgetSnapshot": {
                        String snapshotJson = (String) call.argument("snapshotJson");
                        // Null or blank snapshots are ignored but success is still returned;
                        // widgets are refreshed only after an actual save.
                        if (snapshotJson != null && !StringUtils.isBlank(snapshotJson)) {
                            Context ctx = activity.getApplicationContext();
                            WidgetConfigStore.saveWidgetData(ctx, snapshotJson);
                            WidgetUpdater.updateAllWidgets(activity.getApplicationContext());
                        }
                        result.success(true);
                        break;
                    }
                    default:
                        result.notImplemented();
                }
                break;
            }
            case 2: {
                if (call.method.equals("syncAppIcon")) {
                    Object themeArg = call.argument("theme");
                    // Any value other than the exact string light, including null or a missing
                    // argument, is treated as dark.
                    String theme = ObjectUtils.areEqual(themeArg, "light") ? "light" : "dark";
                    // No icon changes here: pendingTheme is cleared when the requested theme is
                    // already current and set to the theme otherwise.
                    if (theme.equals(activity.getCurrentTheme())) {
                        activity.pendingTheme = null;
                    } else {
                        activity.pendingTheme = theme;
                    }
                    result.success(true);
                } else {
                    result.notImplemented();
                }
                break;
            }
            case 3: {
                try {
                    // The install flow and its result are handled by MainActivity; only IO and
                    // hashing-algorithm failures become an error result with code error.
                    MainActivity.handleInstallCall(activity, call, result);
                } catch (IOException | NoSuchAlgorithmException e) {
                    result.error("error", e.getMessage(), null);
                }
                break;
            }
            default: {
                switch (call.method) {
                    case "requestIgnoreBatteryOptimizations": {
                        boolean alreadyIgnoring = activity.isIgnoringBatteryOptimizations();
                        // The result is true when the app is already exempt or the system request
                        // screen started, and false only if starting it threw.
                        boolean opened = false;
                        if (!alreadyIgnoring) {
                            try {
                                Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS",
                                        Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                opened = true;
                            } catch (Exception ignored) {}
                        } else {
                            opened = true;
                        }
                        result.success(opened);
                        break;
                    }
                    case "isIgnoringBatteryOptimizations": {
                        result.success(activity.isIgnoringBatteryOptimizations());
                        break;
                    }
                    case "consumeOpenNotificationsIntent": {
                        // Read-and-clear of the activity flag, so each request is reported once.
                        boolean requested = activity.openNotificationsRequested;
                        activity.openNotificationsRequested = false;
                        result.success(requested);
                        break;
                    }
                    case "markDispatchedIds": {
                        List ids = (List) call.argument("ids");
                        // A missing list is treated as empty, and an empty list skips the
                        // preferences write entirely.
                        if (ids == null) ids = EmptyListHolder.INSTANCE;
                        Context ctx = activity.getApplicationContext();
                        if (!ids.isEmpty()) {
                            Context appCtx = ctx.getApplicationContext();
                            // New ids are merged into the stored ids and the whole merged list is
                            // rewritten as a JSON array under dispatched_ids_json.
                            List existing = NotificationPollHelper.loadDispatchedIds(appCtx);
                            List merged = NotificationPollHelper.mergeIdLists(existing, ids);
                            appCtx.getApplicationContext()
                                    .getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("dispatched_ids_json", new JSONArray(merged).toString())
                                    .apply();
                        }
                        result.success(true);
                        break;
                    }
                    case "getDispatchedIds": {
                        Context ctx = activity.getApplicationContext().getApplicationContext();
                        List ids = NotificationPollHelper.loadDispatchedIds(ctx);
                        result.success(ids);
                        break;
                    }
                    case "configureBackgroundPolling": {
                        String supabaseUrl = (String) call.argument("supabaseUrl");
                        if (supabaseUrl == null) supabaseUrl = "";
                        String anonKey = (String) call.argument("anonKey");
                        if (anonKey == null) anonKey = "";
                        String deviceToken = (String) call.argument("deviceToken");
                        if (deviceToken == null) deviceToken = "";
                        List initialDispatchedIds = (List) call.argument("dispatchedIds");
                        // Each configure call overwrites URL, key and token, even with empty
                        // strings, and resets bg_step_index to 0.
                        Context appCtx = activity.getApplicationContext().getApplicationContext();
                        // The stored URL is trimmed and loses any trailing slashes
                        SharedPreferences.Editor editor = appCtx.getApplicationContext()
                                .getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE)
                                .edit()
                                .putString("supabase_url", StringUtils.trimEnd(StringUtils.trim(supabaseUrl).toString(), '/'))
                                .putString("anon_key", StringUtils.trim(anonKey).toString())
                                .putString("device_token", StringUtils.trim(deviceToken).toString())
                                .putInt("bg_step_index", 0);
                        // The dispatched-ids merge goes into the same editor, so settings and ids
                        // are written by the one apply below.
                        if (initialDispatchedIds != null) {
                            List existing = NotificationPollHelper.loadDispatchedIds(appCtx);
                            List merged = NotificationPollHelper.mergeIdLists(existing, initialDispatchedIds);
                            editor.putString("dispatched_ids_json", new JSONArray(merged).toString());
                        }
                        editor.apply();
                        // Polling is scheduled only when both the trimmed token and the trimmed
                        // URL are non-empty; a blank token still saves the settings but schedules
                        // nothing. apply() has already updated the in-memory preferences by this
                        // point.
                        if (StringUtils.trim(deviceToken).toString().length() > 0
                                && StringUtils.trim(supabaseUrl).toString().length() > 0) {
                            NotificationPollHelper.schedulePolling(appCtx, true);
                        }
                        result.success(true);
                        break;
                    }
                    case "stopBackgroundPolling": {
                        Context appCtx = activity.getApplicationContext().getApplicationContext();
                        // Removes the token and last_since_iso and resets the step index but keeps
                        // URL, key and dispatched ids, so a later configure call only has to
                        // supply a token again.
                        appCtx.getApplicationContext()
                                .getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE)
                                .edit()
                                .remove("device_token")
                                .remove("last_since_iso")
                                .putInt("bg_step_index", 0)
                                .apply();
                        NotificationPollHelper.cancelPolling(appCtx);
                        result.success(true);
                        break;
                    }
                    case "openAppNotificationSettings": {
                        boolean opened = false;
                        try {
                            Intent intent;
                            // API 26 and later have a per-app notification settings screen
                            // addressed by a package extra; older versions open the app details
                            // screen instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getApplicationContext().getPackageName());
                            } else {
                                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
                            }
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            opened = true;
                        } catch (Exception ignored) {
                            // If the first intent throws, the app details screen is tried once
                            // more; opened is true if either start succeeded.
                            try {
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + activity.getApplicationContext().getPackageName()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(intent);
                                opened = true;
                            } catch (Exception ignored2) {}
                        }
                        result.success(opened);
                        break;
                    }
                    default:
                        result.notImplemented();
                }
                break;
            }
        }
    }
}
