package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widgets' data: the snapshot JSON that syncWidgetSnapshot stores (the focus session keeps its
 * state in its "focusTimer" object) and each widget's own config, a JSON object per widget id, both in
 * "kratos_native_widgets_prefs".
 */
public final class WidgetConfigStore {
    public static final String PREFS = "kratos_native_widgets_prefs";
    public static final String SNAPSHOT_KEY = "flutter.kratos_widget_snapshot_json";

    private WidgetConfigStore() {
    }

    /** The stored snapshot, or an empty object when it is missing or unreadable. */
    public static JSONObject loadWidgetData(Context context) {
        return read(context.getSharedPreferences(PREFS, 0).getString(SNAPSHOT_KEY, null));
    }

    /** Stores the snapshot JSON in both preference files under the same key. */
    public static void saveWidgetData(Context context, String json) {
        context.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString(SNAPSHOT_KEY, json).apply();
        context.getSharedPreferences(PREFS, 0).edit().putString(SNAPSHOT_KEY, json).apply();
    }

    /** The widget's saved config, or an empty object when none was saved. */
    public static JSONObject loadWidgetConfig(int widgetId, Context context, String type) {
        return read(context.getSharedPreferences(PREFS, 0).getString(configKey(widgetId, type), null));
    }

    public static void saveWidgetConfig(int widgetId, Context context, String type, JSONObject config) {
        context.getSharedPreferences(PREFS, 0).edit().putString(configKey(widgetId, type), config.toString()).apply();
    }

    private static String configKey(int widgetId, String type) {
        return "widget_config_" + type + "_" + widgetId;
    }

    private static JSONObject read(String json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
