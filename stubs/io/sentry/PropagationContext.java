// Stand-in for Sentry's PropagationContext: the trace a scope propagates, each new one with a new trace id.
package io.sentry;

import io.sentry.protocol.SentryId;

public final class PropagationContext {
    public final SentryId traceId = new SentryId();
}
