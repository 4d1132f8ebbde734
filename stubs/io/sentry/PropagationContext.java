// Stand-in for Sentry's PropagationContext: the trace a scope propagates; each new one is a new trace.
package io.sentry;

public final class PropagationContext {
}
