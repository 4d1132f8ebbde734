// Stand-in for the activity-result callback through which Sentry's feedback form gets a picked screenshot.
package io.sentry;

public interface ResultCallback {
    void onScreenshotPicked(Object result);
}
