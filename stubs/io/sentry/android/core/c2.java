// Stand-in for Sentry's span-finished callback: c(span) runs when a span of a tracer finishes.
package io.sentry.android.core;

import io.sentry.a4;

public interface c2 {
    void c(a4 span);
}
