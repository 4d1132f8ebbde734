// Stand-in for Sentry's envelope cache: a_4 is its options.
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class a {
    public final SentryOptions a_4;

    public a(SentryOptions options) {
        this.a_4 = options;
    }
}
