// Stand-in for a Sentry SDK class (the Sentry SDK is not here): it holds the SDK's options.
package io.sentry;

public final class k2 {
    public final SentryOptions options;

    public k2(SentryOptions options) {
        this.options = options;
    }
}
