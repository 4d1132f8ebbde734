/*
 * Handles a broadcast by handing the work to a shared single-thread executor, using goAsync so the
 * task can run after onReceive returns. pollDeviceNotifications POSTs a token and an optional
 * since-timestamp as JSON to a REST RPC endpoint and returns the parsed array, an empty array for
 * an empty or null body, or null on failure. showNotification posts one notification per id that,
 * when tapped, opens MainActivity with extras asking it to show notifications. The executor and
 * the delay table are static, so every receiver instance shares them.
 */
package com.norsavo.kratos_app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.CharsetConstants;
import unnamed.ExpandedTextStyle;
import unnamed.NotificationBuilder;
import unnamed.NotificationManagerHolder;
import unnamed.StringUtils;
import unnamed.TaskRunnable2;

/** Polls device notifications on a background thread and shows them. */
public final class KratosBackgroundNotificationReceiver extends BroadcastReceiver {
  /**
   * Eight delays in milliseconds, rising from 8 s to 60 s.
   */
  public static final long[] retryDelays =
      new long[] {8000L, 10000L, 12000L, 15000L, 20000L, 30000L, 45000L, 60000L};
  /**
   * One worker thread, so submitted tasks run one at a time in submission order.
   */
  public static final ExecutorService executor = Executors.newSingleThreadExecutor();

  @Override
  public void onReceive(Context context, Intent intent) {
    final Context appContext = context.getApplicationContext();
    // The pending result goes to the task, which keeps the broadcast active until the result is
    // finished.
    final BroadcastReceiver.PendingResult pendingResult = goAsync();

    executor.execute(new TaskRunnable2(appContext, this, pendingResult));
  }

  public static JSONArray pollDeviceNotifications(
      String baseUrl, String apiKey, String token, String sinceIso) {
    HttpURLConnection connection = null;
    try {
      URL url = new URL(baseUrl + "/rest/v1/rpc/poll_device_notifications");
      connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("POST");
      connection.setConnectTimeout(8000);
      connection.setReadTimeout(8000);
      connection.setDoOutput(true);
      connection.setRequestProperty("apikey", apiKey);
      connection.setRequestProperty("Authorization", "Bearer ".concat(apiKey));
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept", "application/json");

      JSONObject payload = new JSONObject();
      payload.put("p_token", token);
      // p_since is left out of the payload when sinceIso is null or blank.
      if (sinceIso != null && !StringUtils.isBlank(sinceIso)) {
        payload.put("p_since", sinceIso);
      }
      // Closing the writer here sends the whole body before getResponseCode reads the reply.
      try (OutputStreamWriter writer =
          new OutputStreamWriter(connection.getOutputStream(), CharsetConstants.UTF_8)) {
        writer.write(payload.toString());
        writer.flush();
      }

      int code = connection.getResponseCode();
      // Null means failure, unlike an empty array, which means a successful poll with no results.
      if (code < 200 || code >= 300) return null;

      StringWriter body = new StringWriter();
      try (BufferedReader reader = new BufferedReader(
          new InputStreamReader(connection.getInputStream(), CharsetConstants.UTF_8))) {
        char[] buffer = new char[8192];
        for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
          body.write(buffer, 0, read);
        }
      }

      String bodyText = StringUtils.trim(body.toString()).toString();
      // A body of "" or the literal null yields an empty array rather than a parse error.
      if (bodyText.length() == 0 || bodyText.equals("null")) return new JSONArray();
      return new JSONArray(bodyText);
    } catch (Exception ignored) {
      return null;
    } finally {
      if (connection != null) connection.disconnect();
    }
  }

  public static void showNotification(Context context, String id, String title, String message) {
    Intent openIntent = new Intent(context, MainActivity.class);
    // These flags reuse an existing MainActivity on top of the task instead of stacking a new one.
    openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    openIntent.putExtra("kratos_open_notifications", true);
    openIntent.putExtra("kratos_notification_id", id);

    // Non-negative request code, never below 10000.
    int requestCode = id.hashCode() & 0x7fffffff;
    // For example, a hash of 42 becomes 10000, so all ids with small hashes share one request
    // code.
    if (requestCode < 10_000) {
      requestCode = 10_000;
    }
    // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same request
    // code.
    int piFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    PendingIntent contentIntent =
        PendingIntent.getActivity(context, requestCode, openIntent, piFlags);

    NotificationBuilder builder = new NotificationBuilder(context, "kratos_deadlines");
    Notification notification = builder.notification;
    notification.icon = R.drawable.ic_kratos_notification;
    builder.contentTitle = NotificationBuilder.limitLength(title);
    builder.contentText = NotificationBuilder.limitLength(message);
    ExpandedTextStyle style = new ExpandedTextStyle(0);
    style.bigText = NotificationBuilder.limitLength(message);
    builder.setStyle(style);
    // High priority.
    builder.priority = 1;
    notification.defaults = Notification.DEFAULT_ALL;
    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
    // Tapping the notification dismisses it.
    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
    builder.contentIntent = contentIntent;

    NotificationManagerHolder poster = new NotificationManagerHolder(context);
    try {
      // The request code is also the notification id, so reposting the same id replaces the
      // earlier notification.
      poster.notify(null, requestCode, builder.build());
    } catch (SecurityException ignored) {
      // App not allowed to post notifications.
    }
  }
}
