/*
 * Redraws the app's home-screen widgets. Each registered provider class is paired with a widget
 * type string, and every placed instance of every provider is rebuilt. For one widget,
 * updateWidget picks a size from the host's reported option bounds, renders a bitmap from the
 * stored data snapshot and the widget's config, wires tap targets to pending intents, and pushes
 * the RemoteViews through AppWidgetManager. The focus timer gets its own layout with a live
 * chronometer and three broadcast buttons, while every other type shares one canvas layout whose
 * tap opens a type-specific link in MainActivity.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.RemoteViews;

import com.norsavo.kratos_app.MainActivity;
import com.norsavo.kratos_app.R;
import com.norsavo.kratos_app.widgets.KratosFocusTimerWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosGoalProgressWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosLifeAreaXpWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosNewActivityWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosNewGoalWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosNewNoteWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosNewTaskWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosStreakBarsWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosStreakGridWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosTaskProgressWidgetProvider;
import com.norsavo.kratos_app.widgets.KratosWidgetActionReceiver;

import java.util.List;

import kotlin.Pair;

import org.json.JSONObject;

public abstract class WidgetUpdater {
   /**
    * Pairs of provider class and type string; updateAllWidgets visits them in this order, and the
    * type string selects size defaults, rendering and tap target in updateWidget.
    */
   public static final List widgetProviders;

   static {
      widgetProviders = ObjectUtils.listOf(new Pair[]{new Pair(KratosNewNoteWidgetProvider.class, "new_note"), new Pair(KratosNewTaskWidgetProvider.class, "new_task"), new Pair(KratosNewGoalWidgetProvider.class, "new_goal"), new Pair(KratosNewActivityWidgetProvider.class, "new_activity"), new Pair(KratosLifeAreaXpWidgetProvider.class, "life_area_xp"), new Pair(KratosStreakGridWidgetProvider.class, "streak_grid"), new Pair(KratosStreakBarsWidgetProvider.class, "streak_bars"), new Pair(KratosTaskProgressWidgetProvider.class, "task_progress"), new Pair(KratosGoalProgressWidgetProvider.class, "goal_progress"), new Pair(KratosFocusTimerWidgetProvider.class, "focus_timer")});
   }

   public static PendingIntent buildActivityPendingIntent(int widgetId, Context context, String uri) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(uri));
      intent.putExtra("kratos_widget_uri", uri);
      // These flags let the launch start from a non-activity context and reuse an existing
      // MainActivity at the top of its task instead of stacking a new copy.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // Addition binds before the final mask, which keeps the sum non-negative: widget 5 with a
      // hash whose low 16 bits are 16 gives 5*31+16=171. The widget id in the code keeps the same
      // link on different widgets apart.
      int requestCode = widgetId * 31 + (uri.hashCode() & 0xFFFF) & Integer.MAX_VALUE;
      return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   public static PendingIntent buildBroadcastPendingIntent(int requestOffset, Context context, String action) {
      Intent intent = new Intent(context, KratosWidgetActionReceiver.class);
      intent.setAction(action);
      return PendingIntent.getBroadcast(context, 8000 + requestOffset, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
   }

   /**
    * Uses the timer's own target if present, else the config preset in minutes times 60 (25
    * minutes, or 1500 seconds, by default); a zero or negative result, such as a preset of 0,
    * falls back to 1500.
    */
   public static int focusDurationSeconds(JSONObject timer, JSONObject config) {
      int durationSeconds = timer.optInt("targetDurationSeconds", config.optInt("timerPresetMinutes", 25) * 60);
      if (durationSeconds <= 0) {
         durationSeconds = 1500;
      }
      return durationSeconds;
   }

   public static void updateAllWidgets(Context context) {
      AppWidgetManager manager = AppWidgetManager.getInstance(context);
      // Each provider is asked for its live widget ids; a provider with none placed yields no
      // updates.
      for (Pair entry : (List<Pair>) widgetProviders) {
         Class providerClass = (Class) entry.getFirst();
         String type = (String) entry.getSecond();
         ComponentName component = new ComponentName(context, providerClass);
         int[] widgetIds = manager.getAppWidgetIds(component);
         for (int widgetId : widgetIds) {
            updateWidget(context, manager, widgetId, type);
         }
      }
   }

   public static void updateWidget(Context context, AppWidgetManager manager, int widgetId, String type) {
      Bundle options = manager.getAppWidgetOptions(widgetId);
      int defaultHeight = 140;
      int defaultWidth;
      // Fallback size when the host gives no size options: 300 by 280 for the life-area widget,
      // 140 square for the shortcut and streak types, and 260 by 140 for the rest.
      switch (type) {
         case "life_area_xp":
            defaultWidth = 300;
            break;
         case "new_activity":
         case "new_goal":
         case "new_note":
         case "new_task":
         case "streak_bars":
         case "streak_grid":
            defaultWidth = 140;
            break;
         default:
            defaultWidth = 260;
            break;
      }
      if (type.equals("life_area_xp")) {
         defaultHeight = 280;
      }
      // Landscape uses max width and min height, portrait min width and max height.
      boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
      int width = defaultWidth;
      if (landscape) {
         // A missing or zero max width falls back to the min width and then to the default; for
         // example, landscape with max 0 and min 250 gives 250.
         int maxWidth = options.getInt("appWidgetMaxWidth", 0);
         if (maxWidth <= 0) {
            width = options.getInt("appWidgetMinWidth", defaultWidth);
         } else {
            width = maxWidth;
         }
      } else {
         int minWidth = options.getInt("appWidgetMinWidth", 0);
         if (minWidth > 0) {
            width = minWidth;
         }
      }
      // Both dimensions are clamped to 60..600 before rendering, so a reported width of 800
      // renders at 600.
      int clampedWidth = Ranges.clamp(width, 60, 600);
      int height = defaultHeight;
      if (landscape) {
         int minHeight = options.getInt("appWidgetMinHeight", 0);
         if (minHeight > 0) {
            height = minHeight;
         }
      } else {
         int maxHeight = options.getInt("appWidgetMaxHeight", 0);
         if (maxHeight > 0) {
            height = maxHeight;
         } else {
            height = options.getInt("appWidgetMinHeight", defaultHeight);
         }
      }
      int clampedHeight = Ranges.clamp(height, 60, 600);
      // Both objects feed the bitmap renderer as well as the tap-target choices below.
      JSONObject snapshot = WidgetConfigStore.loadWidgetData(context);
      JSONObject config = WidgetConfigStore.loadWidgetConfig(widgetId, context, type);
      if (type.equals("focus_timer")) {
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.kratos_focus_timer_widget);
         views.setImageViewBitmap(R.id.widget_canvas_image, PurchasesHelpers.renderWidgetBitmap(context, "focus_timer", clampedWidth, clampedHeight, snapshot, config));
         JSONObject timer = snapshot.optJSONObject("focusTimer");
         if (timer == null) {
            // An absent timer object reads as idle, with the default title and duration.
            timer = new JSONObject();
         }
         String status = timer.optString("status", "idle");
         String title = "Focus Session";
         String storedTitle = timer.optString("title", "Focus Session");
         if (!StringUtils.isBlank(storedTitle)) {
            title = storedTitle;
         }
         int durationSeconds = focusDurationSeconds(timer, config);
         long now = System.currentTimeMillis();
         long startedAt;
         // A missing or JSON-null start or pause time becomes 0, which the branches below treat as
         // not started or not paused.
         if (timer.has("startedAtEpochMs") && !timer.isNull("startedAtEpochMs")) {
            startedAt = timer.optLong("startedAtEpochMs", 0L);
         } else {
            startedAt = 0L;
         }
         long pausedAt;
         if (timer.has("pausedAtEpochMs") && !timer.isNull("pausedAtEpochMs")) {
            pausedAt = timer.optLong("pausedAtEpochMs", 0L);
         } else {
            pausedAt = 0L;
         }
         long totalPaused = timer.optLong("totalPausedMs", 0L);
         views.setTextViewText(R.id.timer_header_title, title);
         // The badge shows whole minutes: 1500 seconds gives 25m, and 90 gives 1m.
         views.setTextViewText(R.id.timer_duration_badge, durationSeconds / 60 + "m");
         if (ObjectUtils.areEqual(status, "running") && startedAt > 0L) {
            // Remaining time is the target minus active time (elapsed wall time minus paused
            // time), each floored at 0: 1500 s with 10 minutes elapsed and 1 minute paused leaves
            // 1500000-540000=960000 ms.
            long remainingMs = Math.max(0L, durationSeconds * 1000L - Math.max(0L, now - startedAt - totalPaused));
            // The chronometer counts against elapsedRealtime, so the wall-clock remainder is added
            // to that clock; the widget then ticks down on its own without further updates.
            long base = SystemClock.elapsedRealtime() + remainingMs;
            views.setViewVisibility(R.id.timer_chronometer, View.VISIBLE);
            views.setViewVisibility(R.id.timer_static_text, View.GONE);
            views.setChronometerCountDown(R.id.timer_chronometer, true);
            views.setChronometer(R.id.timer_chronometer, base, null, true);
            views.setTextViewText(R.id.timer_subtitle, "Focusing \u00b7 ".concat(title));
            views.setImageViewResource(R.id.btn_timer_toggle, R.drawable.ic_kratos_timer_pause);
            views.setContentDescription(R.id.btn_timer_toggle, "Pause Focus Session");
         } else {
            if (ObjectUtils.areEqual(status, "paused") && startedAt > 0L) {
               // Paused time counts up to pausedAt, or to now if none was stored: 1500 s with
               // 300000 ms of active time leaves 1200 s, shown as 20:00. An idle timer keeps the
               // full duration.
               durationSeconds = (int) Math.max(0L, durationSeconds - Math.max(0L, (pausedAt > 0L ? pausedAt : now) - startedAt - totalPaused) / 1000L);
            }
            int minutes = durationSeconds / 60;
            int seconds = durationSeconds % 60;
            views.setViewVisibility(R.id.timer_chronometer, View.GONE);
            views.setViewVisibility(R.id.timer_static_text, View.VISIBLE);
            views.setTextViewText(R.id.timer_static_text, String.format("%02d:%02d", minutes, seconds));
            views.setTextViewText(R.id.timer_subtitle, ObjectUtils.areEqual(status, "paused") ? "Paused \u00b7 ".concat(title) : "Ready to focus");
            views.setImageViewResource(R.id.btn_timer_toggle, R.drawable.ic_kratos_timer_play);
            views.setContentDescription(R.id.btn_timer_toggle, "Start Focus Session");
         }
         views.setImageViewResource(R.id.btn_timer_complete, R.drawable.ic_kratos_timer_check);
         views.setContentDescription(R.id.btn_timer_complete, "Complete Focus Session");
         views.setOnClickPendingIntent(R.id.widget_root, buildActivityPendingIntent(widgetId, context, "kratos://widget/focus-timer?action=open"));
         // Each widget gets its own block of request codes: widget 7's buttons become 8000 plus
         // 701, 702 and 703, so buttons on different widgets with the same action get separate
         // PendingIntents.
         int requestBase = widgetId * 100;
         views.setOnClickPendingIntent(R.id.btn_timer_toggle, buildBroadcastPendingIntent(requestBase + 1, context, "com.example.kratos.WIDGET_TIMER_TOGGLE"));
         views.setOnClickPendingIntent(R.id.btn_timer_complete, buildBroadcastPendingIntent(requestBase + 2, context, "com.example.kratos.WIDGET_TIMER_COMPLETE"));
         views.setOnClickPendingIntent(R.id.btn_timer_add5m, buildBroadcastPendingIntent(requestBase + 3, context, "com.example.kratos.WIDGET_TIMER_ADD_5M"));
         manager.updateAppWidget(widgetId, views);
         return;
      }
      Bitmap bitmap = PurchasesHelpers.renderWidgetBitmap(context, type, clampedWidth, clampedHeight, snapshot, config);
      RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.kratos_canvas_widget);
      views.setImageViewBitmap(R.id.widget_canvas_image, bitmap);
      String fallbackId = "";
      String uri;
      switch (type) {
         case "life_area_xp": {
            JSONObject lifeArea = snapshot.optJSONObject("lifeAreaXp");
            if (lifeArea != null) {
               String selectedId = lifeArea.optString("selectedLifeAreaId", "");
               if (selectedId != null) {
                  fallbackId = selectedId;
               }
            }
            // The config's lifeAreaId takes precedence over the snapshot's selected id, and
            // periodKey likewise over the stored period, which defaults to 30d; a blank id gives a
            // link without lifeAreaId.
            String lifeAreaId = config.optString("lifeAreaId", fallbackId);
            String fallbackPeriod = "30d";
            if (lifeArea != null) {
               String storedPeriod = lifeArea.optString("periodKey", "30d");
               if (storedPeriod != null) {
                  fallbackPeriod = storedPeriod;
               }
            }
            String period = config.optString("periodKey", fallbackPeriod);
            if (!StringUtils.isBlank(lifeAreaId)) {
               uri = "kratos://widget/life-area-xp?lifeAreaId=" + lifeAreaId + "&period=" + period;
               break;
            }
            uri = LogPrefixes.concat("kratos://widget/life-area-xp?period=", period);
            break;
         }
         case "goal_progress": {
            JSONObject goalProgress = snapshot.optJSONObject("goalProgress");
            if (goalProgress != null) {
               String storedGoalId = goalProgress.optString("goalId", "");
               if (storedGoalId != null) {
                  fallbackId = storedGoalId;
               }
            }
            // The config's goalId takes precedence over the snapshot's; when neither is non-blank,
            // the tap opens goal creation instead.
            String goalId = config.optString("goalId", fallbackId);
            if (!StringUtils.isBlank(goalId)) {
               uri = "kratos://widget/goal?goalId=".concat(goalId);
               break;
            }
            uri = "kratos://widget/create/goal";
            break;
         }
         case "task_progress":
            // Task and streak-grid links carry the configured scope or mode, defaulting to today
            // and daily.
            uri = LogPrefixes.concat("kratos://widget/tasks?scope=", config.optString("taskScope", "today"));
            break;
         case "new_activity":
            uri = "kratos://widget/create/activity";
            break;
         case "new_goal":
            uri = "kratos://widget/create/goal";
            break;
         case "new_note":
            uri = "kratos://widget/create/note";
            break;
         case "new_task":
            uri = "kratos://widget/create/task";
            break;
         case "streak_bars":
            uri = "kratos://widget/streak-bars";
            break;
         case "streak_grid":
            uri = LogPrefixes.concat("kratos://widget/streak-grid?mode=", config.optString("streakMode", "daily"));
            break;
         case "focus_timer":
            uri = "kratos://widget/focus-timer?action=open";
            break;
         // Unknown types open the studio link.
         default:
            uri = "kratos://widget/studio";
            break;
      }
      // A tap anywhere on the widget opens MainActivity with the chosen link, and the update
      // replaces whatever views the widget showed before.
      views.setOnClickPendingIntent(R.id.widget_root, buildActivityPendingIntent(widgetId, context, uri));
      manager.updateAppWidget(widgetId, views);
   }
}
