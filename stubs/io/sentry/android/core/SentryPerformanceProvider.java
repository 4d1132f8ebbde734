// Stand-in for Sentry's performance provider: f is when its class was loaded, in uptime milliseconds.
package io.sentry.android.core;

import android.os.SystemClock;

public final class SentryPerformanceProvider {
    public static final long f = SystemClock.uptimeMillis();

    private SentryPerformanceProvider() {
    }
}
