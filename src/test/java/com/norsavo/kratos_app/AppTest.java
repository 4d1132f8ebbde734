/*
 * Drives the app's method channels the way the Dart side does, through the DartExecutor of a
 * MainActivity built fresh for each test. The tests check what the platform shadows record:
 * started activities, posted notifications, scheduled alarms and stored preferences. Helpers build
 * argument maps, call the installer and fire alarms. The polling test also runs a
 * NotificationServer, which the After step closes. Some tests call static helpers of the receiver,
 * the poll helper, the file provider and the widget updater directly to pin down their rules.
 */
package com.norsavo.kratos_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.NotificationServer;
import unnamed.BaseFileProvider;
import unnamed.NotificationPollHelper;

/** The app's channels as the Dart side calls them: APK install, app icon, notifications and background polling. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * These must match the channel names MainActivity registers on its engine.
     */
    static final String INSTALL = "com.norsavo.kratos_app/apk_installer";
    static final String NOTIFY = "com.norsavo.kratos_app/notifications";
    static final String WIDGETS = "com.norsavo.kratos_app/widgets";

    Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    DartExecutor dart;
    NotificationServer server;

    @Before
    public void start() {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its channels are registered before any call. The controller is kept so a test can pause
        // and stop the activity later.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    @After
    public void stopServer() {
        // Only the polling test starts a server. Closing it here still happens when that test
        // fails.
        if (server != null) server.close();
    }

    /**
     * Builds a map from alternating keys and values; for example, args("theme", "light") gives
     * {theme=light}. Each key must be a String and the count even, or the cast or the index
     * throws.
     */
    Map<String, Object> args(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    Map<?, ?> install(String path) {
        // The installer answers with a map. The tests read its "message" and "code" entries to see
        // which check refused the file.
        return (Map<?, ?>) dart.invokeFromDart(INSTALL, "installApk", args("filePath", path)).result;
    }

    /** A zip archive of 4 KB in the cache directory. */
    File archive(String name) throws Exception {
        // The file sits in the cache directory, which the provider URI in the permission test
        // shows as the /cache/ root.
        File file = new File(app.getCacheDir(), name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Level 0 keeps the 4096 zero bytes uncompressed, so the archive stays above 4 KB
            // instead of shrinking to a few bytes.
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
        }
        return file;
    }

    @Test
    public void installChecksRunInOrder() throws Exception {
        // Each input passes the earlier checks and fails at a later one. First, a path of a single
        // space counts as missing.
        assertEquals("Downloaded file path is missing.", install(" ").get("message"));
        File small = new File(app.getCacheDir(), "small.apk");
        // Four bytes holding only the zip signature, which the installer is expected to refuse as
        // not a valid archive.
        Files.write(small.toPath(), new byte[]{'P', 'K', 3, 4});
        assertEquals("Downloaded file is not a valid Android APK archive.", install(small.getPath()).get("message"));
        File text = new File(app.getCacheDir(), "notes.apk");
        // 2048 zero bytes with no zip signature; only the error code is checked here.
        Files.write(text.toPath(), new byte[2048]);
        assertEquals("INVALID_APK", install(text.getPath()).get("code"));
        // A zip that holds no Android package: the platform's parser gives nothing.
        assertEquals("Downloaded file could not be parsed as an Android package.", install(archive("plain.zip").getPath()).get("message"));
        // Any method other than installApk is reported as not implemented.
        assertFalse(dart.invokeFromDart(INSTALL, "other", null).implemented);
    }

    @Test
    public void grantedPermissionReachesTheInstallerThroughTheProvider() throws Exception {
        File update = archive("update.apk");
        activity.pendingInstallPath = update.getPath();
        // Calling onActivityResult with request code 42019 runs the pending install. In this test,
        // whether it goes ahead depends only on canRequestPackageInstalls.
        activity.onActivityResult(42019, 0, null);
        // Without the install permission the pending path is dropped.
        assertNull(activity.pendingInstallPath);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the permission granted, the same call starts the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        activity.pendingInstallPath = update.getPath();
        activity.onActivityResult(42019, 0, null);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        Uri uri = installer.getData();
        // The URI is built from the provider's authority, the cache root and the file name, not
        // from the file's path.
        assertEquals("content://com.norsavo.kratos_app.apkinstaller.fileprovider/cache/update.apk", uri.toString());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The read grant lets the installer open the URI even though it cannot read the app's
        // cache directory.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            // Column 0 of the provider's query is the display name and column 1 the size, which is
            // matched against the file's length.
            cursor.moveToFirst();
            assertEquals("update.apk", cursor.getString(0));
            assertEquals(update.length(), cursor.getLong(1));
        }
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertTrue(Arrays.equals(Files.readAllBytes(update.toPath()), in.readAllBytes()));
        }
        // A path that climbs out of the cache directory is refused both when a URI is built for it
        // and when such a URI is opened.
        assertThrows(IllegalArgumentException.class,
                () -> BaseFileProvider.getUriForFile(app, "a", new File(app.getCacheDir(), "../shared_prefs/x.xml")));
        Uri escape = Uri.parse("content://com.norsavo.kratos_app.apkinstaller.fileprovider/cache/../shared_prefs/x.xml");
        assertThrows(SecurityException.class, () -> app.getContentResolver().openInputStream(escape));
    }

    @Test
    public void widgetLinksReachDartOnceWhetherTheActivityIsLiveOrStarting() {
        List<Object> received = new ArrayList<>();
        // The handler records each call as its method plus arguments, so the list shows how many
        // deliveries reached Dart.
        dart.setDartHandler(WIDGETS, (call, result) -> received.add(call.method + " " + call.arguments));
        activity.onNewIntent(new Intent().putExtra("kratos_widget_uri", "kratos://widget/create/note"));
        // The deep link is delivered through the main looper, so nothing arrives until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onWidgetDeepLink {uri=kratos://widget/create/note}"), received);
        // A link handed to a live activity is not also kept for a later consume call, so Dart does
        // not see it twice.
        assertNull(dart.invokeFromDart(WIDGETS, "consumeInitialWidgetLaunchUri", null).result);

        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("kratos://widget/streak-bars"));
        // A second activity started from a VIEW intent keeps the URI until Dart asks for it. The
        // first consume call returns it and the second gets null.
        DartExecutor cold = Robolectric.buildActivity(MainActivity.class, launch).setup().get().getFlutterEngine().getDartExecutor();
        assertEquals("kratos://widget/streak-bars", cold.invokeFromDart(WIDGETS, "consumeInitialWidgetLaunchUri", null).result);
        assertNull(cold.invokeFromDart(WIDGETS, "consumeInitialWidgetLaunchUri", null).result);
    }

    @Test
    public void appIconSwitchesWhenTheActivityStops() {
        assertEquals("dark", activity.getCurrentTheme());
        dart.invokeFromDart("com.norsavo.kratos_app/app_icon", "syncAppIcon", args("theme", "light"));
        // While the activity is in front, the requested theme is only held as pending.
        assertEquals("dark", activity.getCurrentTheme());
        // Stopping the activity applies the pending theme and clears it.
        controller.pause().stop();
        assertEquals("light", activity.getCurrentTheme());
        assertNull(activity.pendingTheme);
        dart.invokeFromDart("com.norsavo.kratos_app/app_icon", "syncAppIcon", args("theme", "light"));
        // Asking again for the theme already applied leaves nothing pending.
        assertNull(activity.pendingTheme);
    }

    @Test
    public void notificationsChannelAnswersEachMethod() {
        assertEquals(false, dart.invokeFromDart(NOTIFY, "isIgnoringBatteryOptimizations", null).result);
        // The request answers true and opens the system screen for the exemption, checked by its
        // action.
        assertEquals(true, dart.invokeFromDart(NOTIFY, "requestIgnoreBatteryOptimizations", null).result);
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(true, dart.invokeFromDart(NOTIFY, "openAppNotificationSettings", null).result);
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(dart.invokeFromDart(NOTIFY, "unknown", null).implemented);

        KratosBackgroundNotificationReceiver.showNotification(app, "n1", "Due", "Report");
        Notification shown = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().get(0);
        assertEquals("Due", shown.extras.getString(Notification.EXTRA_TITLE));
        // Replaying the notification's contentIntent through onNewIntent marks an
        // open-notifications request. Consuming it answers true once and false afterwards.
        activity.onNewIntent(shadowOf(shown.contentIntent).getSavedIntent());
        assertEquals(true, dart.invokeFromDart(NOTIFY, "consumeOpenNotificationsIntent", null).result);
        assertEquals(false, dart.invokeFromDart(NOTIFY, "consumeOpenNotificationsIntent", null).result);

        // Blank ids are dropped and repeats are kept once. ["a", " ", "b"] followed by ["b", "c"]
        // gives a, b, c in first-seen order.
        dart.invokeFromDart(NOTIFY, "markDispatchedIds", args("ids", Arrays.asList("a", " ", "b")));
        dart.invokeFromDart(NOTIFY, "markDispatchedIds", args("ids", Arrays.asList("b", "c")));
        assertEquals(Arrays.asList("a", "b", "c"), dart.invokeFromDart(NOTIFY, "getDispatchedIds", null).result);
    }

    SharedPreferences pollPrefs() {
        // The preferences file where polling keeps its server URL, device token, step index and
        // last timestamp.
        return app.getSharedPreferences("kratos_bg_notifications", 0);
    }

    /** Fires the next alarm and waits until its poll has finished. */
    long fireNextAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService("alarm"));
        // getNextScheduledAlarm takes the alarm off the shadow's list, so the next call sees the
        // alarm the poll scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Sending the PendingIntent delivers the broadcast, and idling the main looper lets the
        // receiver run.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // An empty task submitted after the poll and awaited with get() returns only once the
        // executor reaches it. If the executor takes tasks in order, that is after the poll.
        KratosBackgroundNotificationReceiver.executor.submit(() -> { }).get();
        // The fired alarm's trigger time minus the current clock. This equals the delay it was
        // scheduled with, as long as the clock has not moved since.
        return alarm.triggerAtTime - SystemClock.elapsedRealtime();
    }

    @Test
    public void backgroundPollingShowsNewNotificationsOnceAndBacksOff() throws Exception {
        // Two notices are for device-1, one of them with an empty title, and one is for device-2,
        // which this device does not show.
        server = new NotificationServer("anon");
        server.addNotification("device-1", "notice-1", "Report due", "Today", "2026-12-01T10:00:00Z");
        server.addNotification("device-1", "notice-2", "", "Slipped", "2026-12-01T11:00:00Z");
        server.addNotification("device-2", "n3", "Other device", "", "2026-12-01T12:00:00Z");
        // On recent Android versions, notifications can be posted only with this permission.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        controller.pause().stop();
        // dispatchedIds seeds the list that the poll appends to, which is why "old" stays first
        // below.
        dart.invokeFromDart(NOTIFY, "configureBackgroundPolling",
                args("supabaseUrl", " " + server.url() + "/ ", "anonKey", "anon", "deviceToken", "device-1", "dispatchedIds", List.of("old")));
        // The URL is stored trimmed of its leading space and trailing slash.
        assertEquals(server.url(), pollPrefs().getString("supabase_url", null));

        // The first alarm was set 8000 ms out by configureBackgroundPolling.
        assertEquals(8000L, fireNextAlarm());
        NotificationManager manager = (NotificationManager) app.getSystemService("notification");
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) titles.add(n.extras.getString(Notification.EXTRA_TITLE));
        // The notice with an empty title is shown under a fixed fallback title. Sorting makes the
        // check independent of posting order.
        assertEquals(Arrays.asList("KRATOS", "Report due"), titles.stream().sorted().toList());
        // The stored timestamp is the newest among the notices shown, not the other device's later
        // one.
        assertEquals("2026-12-01T11:00:00Z", pollPrefs().getString("last_since_iso", null));
        assertEquals(Arrays.asList("old", "notice-1", "notice-2"), NotificationPollHelper.loadDispatchedIds(app));

        // Nothing new: the same two notifications, and the next alarm backs off one step.
        assertEquals(8000L, fireNextAlarm());
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
        // The alarm set after the empty poll is 10000 ms out, one step above 8000.
        assertEquals(10000L, fireNextAlarm());
        // One request is made per fired alarm.
        assertEquals(3, server.requests.get());

        dart.invokeFromDart(NOTIFY, "stopBackgroundPolling", null);
        // Stopping removes the pending alarm and forgets the device token.
        assertNull(shadowOf((AlarmManager) app.getSystemService("alarm")).peekNextScheduledAlarm());
        assertNull(pollPrefs().getString("device_token", null));
    }

    @Test
    public void backoffStepIsClampedToTheLastDelay() {
        // The stored step index is set far past the last step.
        pollPrefs().edit().putString("device_token", "t").putString("supabase_url", "http://127.0.0.1:9").putInt("bg_step_index", 42).apply();
        NotificationPollHelper.schedulePolling(app, false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService("alarm"));
        // Index 42 is clamped to the last step, 7, whose delay is 60000 ms, and the clamped index
        // is written back.
        assertEquals(60000L, alarms.getNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime());
        assertEquals(7, pollPrefs().getInt("bg_step_index", -1));
        pollPrefs().edit().remove("device_token").apply();
        // Without a device token nothing is scheduled. The earlier alarm was already taken off the
        // list, so the peek sees only new ones.
        NotificationPollHelper.schedulePolling(app, false);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void mergedIdsKeepFirstSeenOrderAndTheLast250() {
        List<String> first = new ArrayList<>();
        for (int i = 0; i < 200; i++) first.add("id" + i);
        List<String> second = new ArrayList<>(Arrays.asList("id5", "", "  "));
        for (int i = 200; i < 300; i++) second.add("id" + i);
        // The inputs are 200 ids, then a repeat of id5, two blanks and 100 new ids. That makes 300
        // distinct ids in first-seen order, of which the last 250, id50 to id299, remain.
        List<?> merged = NotificationPollHelper.mergeIdLists(first, second);
        assertEquals(250, merged.size());
        assertEquals("id50", merged.get(0));
        assertEquals("id299", merged.get(249));
    }

    @Test
    public void requestCodesAreNonNegativeAndAtLeast10000() {
        // "Aa" and "BB" hash to 2112, below the floor, so both share code 10000 and the later one replaces the first.
        KratosBackgroundNotificationReceiver.showNotification(app, "Aa", "First", "");
        KratosBackgroundNotificationReceiver.showNotification(app, "BB", "Second", "");
        NotificationManager manager = (NotificationManager) app.getSystemService("notification");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Second", shadowOf(manager).getNotification(10000).extras.getString(Notification.EXTRA_TITLE));
        String negative = "polygenelubricants"; // hashCode is Integer.MIN_VALUE
        // This id is also expected to land on notification 10000, replacing "Second".
        KratosBackgroundNotificationReceiver.showNotification(app, negative, "Masked", "");
        assertEquals("Masked", shadowOf(manager).getNotification(10000).extras.getString(Notification.EXTRA_TITLE));
        // The widget button for widget 301 is expected to carry request code 8301.
        PendingIntent widgetButton = unnamed.WidgetUpdater.buildBroadcastPendingIntent(301, app, "com.example.kratos.WIDGET_TIMER_TOGGLE");
        assertEquals(8301, shadowOf(widgetButton).getRequestCode());
    }
}
