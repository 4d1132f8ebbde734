// Stand-in for Sentry's ShutdownHookIntegration (the Sentry SDK is not here): a JVM shutdown hook that flushes.
package io.sentry;

public final class ShutdownHookIntegration {
    public final Runtime runtime;
    public final Thread thread;

    public ShutdownHookIntegration(Runtime runtime, Thread thread) {
        this.runtime = runtime;
        this.thread = thread;
    }
}
