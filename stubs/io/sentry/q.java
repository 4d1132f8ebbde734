// Stand-in for Sentry's breadcrumb converter of the scope cache: it serializes through the observer's options.
package io.sentry;

import io.sentry.cache.PersistingScopeObserver;

public final class q {
    public q(PersistingScopeObserver observer) {
    }
}
