package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norsavo.kratos_app.FocusSessionService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts, pauses, resumes, extends and stops the native focus session. The session's state is the
 * widget snapshot's "focusTimer" object (status running/paused/idle, title, targetDurationSeconds,
 * startedAtEpochMs, pausedAtEpochMs, totalPausedMs), which the widgets and FocusSessionService read.
 */
public final class FocusSessionController {
    private FocusSessionController() {
    }

    /** An elapsedSeconds of 0 or more moves the start back so that the session has run that long; -1 keeps startedAtMs. */
    public static void startSession(Context context, String sessionId, String title, String lifeAreaName,
                                    int targetSeconds, long startedAtMs, boolean isPaused, long totalPausedMs,
                                    Long pausedAtMs, int elapsedSeconds) {
        long now = System.currentTimeMillis();
        long pausedAt = isPaused ? (pausedAtMs != null ? pausedAtMs : now) : 0L;
        long startedAt = startedAtMs;
        if (elapsedSeconds >= 0) {
            startedAt = (isPaused ? pausedAt : now) - elapsedSeconds * 1000L - totalPausedMs;
        }
        JSONObject timer = new JSONObject();
        try {
            timer.put("status", isPaused ? "paused" : "running")
                    .put("sessionId", sessionId)
                    .put("title", title)
                    .put("lifeAreaName", lifeAreaName)
                    .put("targetDurationSeconds", targetSeconds)
                    .put("startedAtEpochMs", startedAt)
                    .put("pausedAtEpochMs", isPaused ? pausedAt : JSONObject.NULL)
                    .put("totalPausedMs", totalPausedMs);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        saveTimer(context, timer);
    }

    /** A running session stops counting from now on; any other state is left as it is. */
    public static void pauseSession(Context context) {
        JSONObject timer = loadTimer(context);
        if (!"running".equals(timer.optString("status"))) return;
        put(timer, "status", "paused");
        put(timer, "pausedAtEpochMs", System.currentTimeMillis());
        saveTimer(context, timer);
    }

    /** A paused session counts on; the pause is added to totalPausedMs. */
    public static void resumeSession(Context context) {
        JSONObject timer = loadTimer(context);
        if (!"paused".equals(timer.optString("status"))) return;
        long now = System.currentTimeMillis();
        long pausedAt = timer.optLong("pausedAtEpochMs", now);
        put(timer, "totalPausedMs", timer.optLong("totalPausedMs", 0L) + Math.max(0L, now - pausedAt));
        put(timer, "status", "running");
        put(timer, "pausedAtEpochMs", JSONObject.NULL);
        saveTimer(context, timer);
    }

    /** Lengthens the session's target (25 minutes when none is set) by the given seconds. */
    public static void addTime(Context context, int seconds) {
        JSONObject timer = loadTimer(context);
        put(timer, "targetDurationSeconds", timer.optInt("targetDurationSeconds", 1500) + seconds);
        saveTimer(context, timer);
    }

    /** Ends the session: the state goes back to idle and the service stops. */
    public static void stopSession(Context context) {
        JSONObject timer = loadTimer(context);
        put(timer, "status", "idle");
        put(timer, "startedAtEpochMs", JSONObject.NULL);
        put(timer, "pausedAtEpochMs", JSONObject.NULL);
        put(timer, "totalPausedMs", 0L);
        saveTimer(context, timer);
    }

    public static JSONObject loadTimer(Context context) {
        JSONObject timer = WidgetConfigStore.loadWidgetData(context).optJSONObject("focusTimer");
        return timer != null ? timer : new JSONObject();
    }

    /** Stores the state in the snapshot and has the service show it (or stop, when idle). */
    public static void saveTimer(Context context, JSONObject timer) {
        JSONObject snapshot = WidgetConfigStore.loadWidgetData(context);
        put(snapshot, "focusTimer", timer);
        WidgetConfigStore.saveWidgetData(context, snapshot);
        Intent intent = new Intent(context, FocusSessionService.class);
        if ("idle".equals(timer.optString("status", "idle"))) {
            context.stopService(intent);
        } else if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
