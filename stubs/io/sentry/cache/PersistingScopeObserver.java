// Stand-in for Sentry's scope observer that keeps the scope in files: a is its options.
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class PersistingScopeObserver {
    public final SentryOptions a;

    public PersistingScopeObserver(SentryOptions options) {
        this.a = options;
    }
}
