// Stand-in for Sentry's envelope cache: it holds the options.
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class a {
    public final SentryOptions options;

    public a(SentryOptions options) {
        this.options = options;
    }
}
