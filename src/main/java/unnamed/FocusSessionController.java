package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norsavo.kratos_app.FocusSessionService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts, pauses, resumes, updates, extends and stops the native focus session. The session's state is the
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
            startedAt = startedAt(isPaused ? pausedAt : now, elapsedSeconds, totalPausedMs);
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

    /** The start at which a session has run elapsedSeconds by end, pauses excluded. */
    private static long startedAt(long end, int elapsedSeconds, long totalPausedMs) {
        return end - elapsedSeconds * 1000L - totalPausedMs;
    }

    public static void pauseSession(Context context) {
        JSONObject timer = loadTimer(context);
        if (pause(timer)) saveTimer(context, timer);
    }

    /** A running session stops counting from now on; any other state is left as it is (false). */
    private static boolean pause(JSONObject timer) {
        if (!"running".equals(timer.optString("status"))) return false;
        put(timer, "status", "paused");
        put(timer, "pausedAtEpochMs", System.currentTimeMillis());
        return true;
    }

    public static void resumeSession(Context context) {
        JSONObject timer = loadTimer(context);
        if (resume(timer)) saveTimer(context, timer);
    }

    /** A paused session counts on; the pause is added to totalPausedMs. Any other state is left as it is (false). */
    private static boolean resume(JSONObject timer) {
        if (!"paused".equals(timer.optString("status"))) return false;
        long now = System.currentTimeMillis();
        long pausedAt = timer.optLong("pausedAtEpochMs", now);
        put(timer, "totalPausedMs", timer.optLong("totalPausedMs", 0L) + Math.max(0L, now - pausedAt));
        put(timer, "status", "running");
        put(timer, "pausedAtEpochMs", JSONObject.NULL);
        return true;
    }

    /**
     * Applies the extras that ChannelHandler's updateFocusSession puts (isPaused, sessionId,
     * targetSeconds, totalPausedMs, elapsedSeconds), each only when present. The session is stored
     * once, without restarting FocusSessionService, which calls this and shows the result itself.
     */
    public static void applyUpdate(Context context, Intent intent) {
        JSONObject timer = loadTimer(context);
        if (intent.hasExtra("isPaused")) {
            if (intent.getBooleanExtra("isPaused", false)) pause(timer); else resume(timer);
        }
        if (intent.hasExtra("sessionId")) put(timer, "sessionId", intent.getStringExtra("sessionId"));
        if (intent.hasExtra("targetSeconds")) put(timer, "targetDurationSeconds", intent.getIntExtra("targetSeconds", 0));
        if (intent.hasExtra("totalPausedMs")) put(timer, "totalPausedMs", intent.getLongExtra("totalPausedMs", 0L));
        if (intent.hasExtra("elapsedSeconds")) {
            long pausedAt = timer.optLong("pausedAtEpochMs", 0L);
            put(timer, "startedAtEpochMs", startedAt(pausedAt > 0L ? pausedAt : System.currentTimeMillis(),
                    intent.getIntExtra("elapsedSeconds", 0), timer.optLong("totalPausedMs", 0L)));
        }
        storeTimer(context, timer);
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
    private static void saveTimer(Context context, JSONObject timer) {
        storeTimer(context, timer);
        Intent intent = new Intent(context, FocusSessionService.class);
        if ("idle".equals(timer.optString("status", "idle"))) {
            context.stopService(intent);
        } else if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private static void storeTimer(Context context, JSONObject timer) {
        JSONObject snapshot = WidgetConfigStore.loadWidgetData(context);
        put(snapshot, "focusTimer", timer);
        WidgetConfigStore.saveWidgetData(context, snapshot.toString());
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
