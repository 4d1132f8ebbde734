// Stand-in for Sentry's shake-to-report integration: e the current activity, c its options, d whether shaking
// opens the feedback form, a(activity) whether that activity can't show it.
package io.sentry.android.core;

import android.app.Activity;

import io.sentry.SentryOptions;

import java.lang.ref.WeakReference;

public final class FeedbackShakeIntegration {
    public WeakReference<Activity> e;
    public SentryOptions c;
    public boolean d;

    /** True when the activity is finishing or destroyed. */
    public boolean a(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
