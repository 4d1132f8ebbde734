/*
 * Drives the home-screen widgets under Robolectric through the entry points that Dart and the
 * launcher use: channel calls on the Flutter engine's Dart executor, intents to the widget action
 * receiver, and the configuration activity. Each test places widgets on the shadow widget manager
 * with place, which also redraws all widgets. It then reads back rendered views, click targets,
 * the persisted timer JSON or the stored widget config. Timer state is read through
 * FocusSessionController.loadTimer, so each assertion sees what the preceding calls saved.
 */
package com.norsavo.kratos_app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavo.kratos_app.FocusSessionService;
import com.norsavo.kratos_app.MainActivity;
import com.norsavo.kratos_app.R;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import unnamed.FocusSessionController;
import unnamed.WidgetUpdater;

/** The widgets, their timer buttons, the configuration screen and the focus session, as Dart and the launcher use them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Channel for the widget snapshot sync and the offline timer action queue.
     */
    static final String WIDGETS = "com.norsavo.kratos_app/widgets";
    /**
     * Channel for the focus session start, update, pause, resume and stop calls.
     */
    static final String FOCUS = "com.norsavo.kratos_app/focus_session";
    /**
     * Two areas and one goal, with a1 selected over 7d. The configuration test relies on this: the
     * area choices are an automatic entry at 0, then Body (a1) at 1 and Mind (a2) at 2, which
     * makes three.
     */
    static final String SNAPSHOT = "{\"lifeAreaXp\":{\"selectedLifeAreaId\":\"a1\",\"periodKey\":\"7d\",\"availableAreas\":"
            + "[{\"lifeAreaId\":\"a1\",\"name\":\"Body\"},{\"lifeAreaId\":\"a2\",\"name\":\"Mind\"}]},"
            + "\"goalProgress\":{\"availableGoals\":[{\"goalId\":\"g1\",\"title\":\"Run\"}]}}";

    /**
     * Field initialisers run again for each test instance, so every test gets fresh handles on the
     * current Robolectric application.
     */
    Application app = RuntimeEnvironment.getApplication();
    AppWidgetManager manager = AppWidgetManager.getInstance(app);
    /**
     * Shadow view of the manager, used to create widgets and to read the views they were last
     * drawn with.
     */
    ShadowAppWidgetManager widgets = shadowOf(manager);
    DartExecutor dart;

    @Before
    public void start() {
        // Setting up MainActivity starts its Flutter engine. Channel calls the tests send through
        // this executor reach whatever handlers the activity registered.
        dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    /**
     * Pairs alternating keys and values into a map. An odd argument count fails with an index
     * error when it reads the last value.
     */
    Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    /**
     * Registers one widget for the provider, using the focus timer layout only for the focus timer
     * provider and the canvas layout for every other one. It then redraws all widgets so the new
     * one has views to inspect, and returns its id.
     */
    int place(Class<? extends android.appwidget.AppWidgetProvider> provider) {
        boolean focus = provider == KratosFocusTimerWidgetProvider.class;
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        info.initialLayout = focus ? R.layout.kratos_focus_timer_widget : R.layout.kratos_canvas_widget;
        int id = widgets.createWidget(provider, info.initialLayout);
        widgets.putWidgetInfo(id, info);
        WidgetUpdater.updateAllWidgets(app);
        return id;
    }

    String clickTarget(int widgetId) {
        // The click must start an activity: getNextStartedActivity returns null otherwise, and
        // reading the extra then throws. It also removes that intent from the queue, so each click
        // is read once.
        widgets.getViewFor(widgetId).findViewById(R.id.widget_root).performClick();
        return shadowOf(app).getNextStartedActivity().getStringExtra("kratos_widget_uri");
    }

    JSONObject timer() {
        return FocusSessionController.loadTimer(app);
    }

    String text(int widgetId, int viewId) {
        // The cast assumes the id names a TextView in this widget's drawn layout.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void everyWidgetIsDrawnFromTheSnapshotWithItsLink() {
        Map<String, Integer> ids = new HashMap<>();
        // Each pair holds a provider class and its widget type key, so the map ends with one
        // placed id per key.
        for (Object entry : WidgetUpdater.widgetProviders) {
            Pair pair = (Pair) entry;
            ids.put((String) pair.getSecond(), place((Class) pair.getFirst()));
        }
        // The sync result's string form must be exactly the success map printed as text.
        assertEquals("success true", dart.invokeFromDart(WIDGETS, "syncWidgetSnapshot", args("snapshotJson", SNAPSHOT)).toString());
        for (int id : ids.values()) {
            ImageView canvas = widgets.getViewFor(id).findViewById(R.id.widget_canvas_image);
            // Every widget must hold a drawn canvas bitmap with a non-zero width after the sync.
            assertTrue(((BitmapDrawable) canvas.getDrawable()).getBitmap().getWidth() > 0);
        }
        // The life-area link carries the area and period selected in the snapshot.
        assertEquals("kratos://widget/life-area-xp?lifeAreaId=a1&period=7d", clickTarget(ids.get("life_area_xp")));
        assertEquals("kratos://widget/create/note", clickTarget(ids.get("new_note")));
        assertEquals("kratos://widget/tasks?scope=today", clickTarget(ids.get("task_progress")));
        assertEquals("kratos://widget/focus-timer?action=open", clickTarget(ids.get("focus_timer")));
    }

    @Test
    public void focusSessionFromDartDrivesTheServiceAndTheFocusWidget() {
        int id = place(KratosFocusTimerWidgetProvider.class);
        // A new widget with no session shows the idle subtitle.
        assertEquals("Ready to focus", text(id, R.id.timer_subtitle));
        // Starting ten minutes in the past means 600 of the 1500 target seconds have already
        // elapsed.
        long started = System.currentTimeMillis() - 600_000L;
        dart.invokeFromDart(FOCUS, "startFocusSession", args("title", "Deep work", "targetSeconds", 1500, "startedAtMs", started));
        assertEquals("running", timer().optString("status"));
        assertEquals("Focusing \u00b7 Deep work", text(id, R.id.timer_subtitle));
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.timer_chronometer).getVisibility());
        // The start call launched the service. Replaying that intent into a built service lets the
        // test read the foreground notification title.
        Intent service = shadowOf(app).getNextStartedService();
        FocusSessionService running = Robolectric.buildService(FocusSessionService.class, service).create().startCommand(0, 1).get();
        assertEquals("Deep work", shadowOf(running).getLastForegroundNotification().extras.getString("android.title"));
        // An update goes straight to the service, which applies each extra that is present.
        dart.invokeFromDart(FOCUS, "updateFocusSession", args("targetSeconds", 1800, "elapsedSeconds", 120));
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(FocusSessionService.ACTION_UPDATE, update.getAction());
        running.onStartCommand(update, 0, 2);
        assertEquals(1800, timer().optInt("targetDurationSeconds"));
        // An elapsed time of 120 s moves the start to about now minus 120000 ms. The 2000 ms
        // tolerance covers clock movement between the call and this check.
        assertEquals(120_000L, System.currentTimeMillis() - timer().optLong("startedAtEpochMs"), 2_000L);
        assertEquals("Deep work", timer().optString("title"));
        // 1800 s is shown on the badge as whole minutes.
        assertEquals("30m", text(id, R.id.timer_duration_badge));
        // Restarting with the first target and start time makes the pause below measure against
        // 1500 s again.
        dart.invokeFromDart(FOCUS, "startFocusSession", args("title", "Deep work", "targetSeconds", 1500, "startedAtMs", started));

        dart.invokeFromDart(FOCUS, "pauseFocusSession", null);
        assertEquals("paused", timer().optString("status"));
        // Paused after 10 of 25 minutes: 15 minutes are left.
        assertEquals("15:00", text(id, R.id.timer_static_text));
        dart.invokeFromDart(FOCUS, "resumeFocusSession", null);
        assertEquals("running", timer().optString("status"));
        dart.invokeFromDart(FOCUS, "stopFocusSession", null);
        assertEquals("idle", timer().optString("status"));
        // Stopping returns the widget to the idle subtitle.
        assertEquals("Ready to focus", text(id, R.id.timer_subtitle));
        // After the stop, a service started without an intent is expected to stop itself.
        FocusSessionService stopped = Robolectric.buildService(FocusSessionService.class).create().startCommand(0, 2).get();
        assertTrue(shadowOf(stopped).isStoppedBySelf());
    }

    @Test
    public void timerButtonsChangeTheSessionAndQueueTheirActions() throws Exception {
        int id = place(KratosFocusTimerWidgetProvider.class);
        // Configured to 45 minutes: play from idle starts 2700 s, and +5m makes 3000 s.
        unnamed.WidgetConfigStore.saveWidgetConfig(id, app, "focus_timer", new JSONObject().put("timerPresetMinutes", 45));
        KratosWidgetActionReceiver receiver = new KratosWidgetActionReceiver();
        String[] expected = {"running", "paused", "running"};
        // Each toggle moves the state one step: idle to running, running to paused, then paused
        // back to running.
        for (String status : expected) {
            receiver.onReceive(app, new Intent("com.example.kratos.WIDGET_TIMER_TOGGLE"));
            assertEquals(status, timer().optString("status"));
        }
        receiver.onReceive(app, new Intent("com.example.kratos.WIDGET_TIMER_ADD_5M"));
        assertEquals(3000, timer().optInt("targetDurationSeconds"));
        // 3000 s is 50 minutes on the badge.
        assertEquals("50m", text(id, R.id.timer_duration_badge));
        receiver.onReceive(app, new Intent("com.example.kratos.WIDGET_TIMER_COMPLETE"));
        assertEquals("idle", timer().optString("status"));
        // Each button press was queued. Consuming returns the queue as JSON text, oldest entry
        // first.
        JSONArray queued = new JSONArray((String) dart.invokeFromDart(WIDGETS, "consumeOfflineTimerActions", null).result);
        // The three toggles are recorded as start, pause and resume, so the queued name depends on
        // the status each toggle found.
        String[] actions = {"start", "pause", "resume", "add_5m", "complete"};
        assertEquals(actions.length, queued.length());
        for (int i = 0; i < actions.length; i++) assertEquals(actions[i], queued.getJSONObject(i).getString("action"));
        // A second read returns an empty array, so consuming also clears the queue.
        assertEquals("[]", dart.invokeFromDart(WIDGETS, "consumeOfflineTimerActions", null).result);
    }

    ActivityController<KratosWidgetConfigActivity> configure(int widgetId) {
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup runs the screen through create, start and resume before the test inspects it.
        return Robolectric.buildActivity(KratosWidgetConfigActivity.class, intent).setup();
    }

    /**
     * Returns the index-th Spinner among the save button's siblings, counting in child order.
     * Because && short-circuits, seen only grows on Spinner children. An AssertionError is thrown
     * when there are fewer spinners, and a missing button fails on get(0).
     */
    Spinner spinner(Activity activity, int index) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "SAVE CONFIGURATION", View.FIND_VIEWS_WITH_TEXT);
        android.view.ViewGroup layout = (android.view.ViewGroup) found.get(0).getParent();
        int seen = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof Spinner && seen++ == index) return (Spinner) layout.getChildAt(i);
        }
        throw new AssertionError("no spinner " + index);
    }

    void save(Activity activity) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "SAVE CONFIGURATION", View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches the save label.
        found.get(0).performClick();
    }

    @Test
    public void configurationScreenSavesAndRestoresEachChoice() throws Exception {
        dart.invokeFromDart(WIDGETS, "syncWidgetSnapshot", args("snapshotJson", SNAPSHOT));
        int id = place(KratosLifeAreaXpWidgetProvider.class);
        KratosWidgetConfigActivity screen = configure(id).get();
        // The area spinner has three entries: the automatic entry plus the snapshot's two areas.
        assertEquals(3, spinner(screen, 0).getCount());
        // Position 2 is Mind (a2). Position 3 of the second spinner yields the 1y period that the
        // link check below expects.
        spinner(screen, 0).setSelection(2);
        spinner(screen, 1).setSelection(3);
        save(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result must return the same widget id to the launcher.
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(screen.isFinishing());
        // Saving redraws the widget, so its link now carries the saved area and period.
        assertEquals("kratos://widget/life-area-xp?lifeAreaId=a2&period=1y", clickTarget(id));
        KratosWidgetConfigActivity reopened = configure(id).get();
        // Reopening reads the stored config back into both spinner positions.
        assertEquals(2, spinner(reopened, 0).getSelectedItemPosition());
        assertEquals(3, spinner(reopened, 1).getSelectedItemPosition());

        // Each row holds the provider, its type key, the label to pick, the stored key and the
        // expected stored value. The preset is stored as a number, and optString renders 45 as
        // "45".
        Object[][] cases = {{KratosGoalProgressWidgetProvider.class, "goal_progress", "Run", "goalId", "g1"},
                {KratosTaskProgressWidgetProvider.class, "task_progress", "This Week's Tasks", "taskScope", "week"},
                {KratosStreakGridWidgetProvider.class, "streak_grid", "Active Streak Momentum", "streakMode", "momentum"},
                {KratosFocusTimerWidgetProvider.class, "focus_timer", "45 Minutes", "timerPresetMinutes", "45"}};
        for (Object[] c : cases) {
            int otherId = place((Class) c[0]);
            KratosWidgetConfigActivity other = configure(otherId).get();
            Spinner s = spinner(other, 0);
            // Selects by visible label. If no label matches, the default selection stays and the
            // stored-value check fails.
            for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(c[2])) s.setSelection(i);
            save(other);
            assertEquals(c[4], unnamed.WidgetConfigStore.loadWidgetConfig(otherId, app, (String) c[1]).optString((String) c[3]));
        }
    }

    @Test
    public void savedAreaNoLongerListedFallsBackToAuto() throws Exception {
        // Widget 7 is never placed and no snapshot is synced in this test, so the saved area
        // matches no listed entry.
        unnamed.WidgetConfigStore.saveWidgetConfig(7, app, "life_area_xp", new JSONObject().put("lifeAreaId", "gone"));
        // With no match, position 0, the automatic entry, is selected.
        assertEquals(0, spinner(configure(7).get(), 0).getSelectedItemPosition());
    }

    @Test
    public void invalidWidgetIdCancels() {
        KratosWidgetConfigActivity screen = configure(AppWidgetManager.INVALID_APPWIDGET_ID).get();
        // An invalid id makes the screen cancel and finish without any user input.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void widgetSizeFollowsOrientation() {
        int id = place(KratosStreakBarsWidgetProvider.class);
        Bundle options = new Bundle();
        options.putInt("appWidgetMinWidth", 100);
        options.putInt("appWidgetMaxWidth", 900);
        options.putInt("appWidgetMinHeight", 20);
        options.putInt("appWidgetMaxHeight", 300);
        // Min and max width of 100 and 900 and min and max height of 20 and 300 are chosen so that
        // each orientation uses a different pair.
        manager.updateAppWidgetOptions(id, options);
        // Portrait: min width and max height; landscape: max width (clamped to 600) and min height (clamped to 60).
        WidgetUpdater.updateWidget(app, manager, id, "streak_bars");
        android.graphics.Bitmap portrait = ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_canvas_image)).getDrawable()).getBitmap();
        Configuration config = app.getResources().getConfiguration();
        // The shared configuration object is changed in place, so the next draw reads landscape.
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        WidgetUpdater.updateWidget(app, manager, id, "streak_bars");
        android.graphics.Bitmap landscape = ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_canvas_image)).getDrawable()).getBitmap();
        // Landscape uses 600 by 60, a ratio of 10. Portrait uses 100 by 300, a ratio of one third.
        assertEquals(10f, (float) landscape.getWidth() / landscape.getHeight(), 0.01f);
        assertEquals(1f / 3f, (float) portrait.getWidth() / portrait.getHeight(), 0.01f);
        assertFalse(landscape.sameAs(portrait));
    }
}
