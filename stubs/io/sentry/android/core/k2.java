// Stand-in for Sentry's feedback dialog (the form itself is not rebuilt): e its feedback options, i the picked
// screenshot; while it shows, l0.e.d is true.
package io.sentry.android.core;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import io.sentry.SentryFeedbackOptions;
import io.sentry.SentryOptions;

public final class k2 extends Dialog {
    public final SentryFeedbackOptions e;
    public Uri i;

    public k2(Context context, SentryOptions options) {
        super(context);
        this.e = options.feedbackOptions;
    }

    @Override
    protected void onStart() {
        super.onStart();
        l0.e.d = true;
    }

    @Override
    protected void onStop() {
        l0.e.d = false;
        super.onStop();
    }
}
