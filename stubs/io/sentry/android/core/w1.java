// Stand-in for Sentry's feedback runnables: kind 4 shows the feedback dialog on the activity.
package io.sentry.android.core;

import android.app.Activity;

import io.sentry.SentryOptions;

public final class w1 implements Runnable {
    public final Activity activity;
    public final SentryOptions options;

    public w1(FeedbackShakeIntegration integration, Activity activity, SentryOptions options, int kind) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void run() {
        new k2(activity, options).show();
    }
}
