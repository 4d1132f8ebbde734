// Stand-in for Sentry's app-start holder: a is the session start in epoch milliseconds, 0 until set.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicLong;

public final class f1 {
    public final AtomicLong a = new AtomicLong();
}
