// Stand-in for Sentry's IScopes (the Sentry SDK is not here): the part that sends what is queued.
package io.sentry;

public interface IScopes {
    void flush(long timeoutMillis);
}
