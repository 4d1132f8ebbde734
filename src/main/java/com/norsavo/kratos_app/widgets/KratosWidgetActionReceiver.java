/*
 * Handles the focus widget's button broadcasts. Each known action changes the stored session
 * through FocusSessionController, appends an entry to a JSON queue in Flutter's shared
 * preferences, then redraws every widget. An unknown or missing action does none of these.
 */
package com.norsavo.kratos_app.widgets;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FocusSessionController;
import unnamed.WidgetConfigStore;
import unnamed.WidgetUpdater;

/**
 * The focus widget's buttons: toggle starts an idle session, pauses a running one and resumes a paused
 * one; complete stops it; +5m adds 300 seconds. Each applied action is queued for Dart
 * (consumeOfflineTimerActions), then the widgets are redrawn.
 */
public final class KratosWidgetActionReceiver extends BroadcastReceiver {
    /**
     * Dart reads this from the FlutterSharedPreferences file, where its keys carry the "flutter."
     * prefix.
     */
    static final String QUEUE_KEY = "flutter.kratos_widget_offline_timer_actions_json";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        // String.valueOf turns a null action into "null", which falls to default.
        switch (String.valueOf(intent.getAction())) {
            case "com.example.kratos.WIDGET_TIMER_TOGGLE": {
                JSONObject timer = FocusSessionController.loadTimer(context);
                String status = timer.optString("status", "idle");
                // A missing status counts as idle, so an empty store starts a new session.
                if (status.equals("running")) {
                    FocusSessionController.pauseSession(context);
                    action = "pause";
                } else if (status.equals("paused")) {
                    FocusSessionController.resumeSession(context);
                    action = "resume";
                } else {
                    // The duration the idle widget shows: the stored target, else the placed widget's preset.
                    int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, KratosFocusTimerWidgetProvider.class));
                    // With no focus widget placed, id 0 is looked up; with several placed, only
                    // the first id's config counts.
                    int target = WidgetUpdater.focusDurationSeconds(timer, WidgetConfigStore.loadWidgetConfig(ids.length > 0 ? ids[0] : 0, context, "focus_timer"));
                    long now = System.currentTimeMillis();
                    // The id comes from the start time, so now 1234 gives "session_1234"; the
                    // title carries over from the stored timer.
                    FocusSessionController.startSession(context, "session_" + now, timer.optString("title", "Focus Session"),
                            "", target, now, false, 0L, null, -1);
                    action = "start";
                }
                break;
            }
            // Complete and +5m apply and are queued without checking the session's status.
            case "com.example.kratos.WIDGET_TIMER_COMPLETE":
                FocusSessionController.stopSession(context);
                action = "complete";
                break;
            case "com.example.kratos.WIDGET_TIMER_ADD_5M":
                FocusSessionController.addTime(context, 300);
                action = "add_5m";
                break;
            default:
                return;
        }
        queueAction(context, action);
        WidgetUpdater.updateAllWidgets(context);
    }

    /**
     * Rewrites the whole array, such as [{"action":"pause","atEpochMs":1234}]; stored text that
     * does not parse is replaced by an array holding only the new entry.
     */
    private static void queueAction(Context context, String action) {
        SharedPreferences prefs = context.getSharedPreferences("FlutterSharedPreferences", 0);
        JSONArray queue;
        try {
            queue = new JSONArray(prefs.getString(QUEUE_KEY, "[]"));
        } catch (JSONException e) {
            queue = new JSONArray();
        }
        try {
            queue.put(new JSONObject().put("action", action).put("atEpochMs", System.currentTimeMillis()));
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, since onReceive cannot declare it.
            throw new IllegalStateException(e);
        }
        // apply() writes in the background, so the method returns before the file is saved.
        prefs.edit().putString(QUEUE_KEY, queue.toString()).apply();
    }
}
