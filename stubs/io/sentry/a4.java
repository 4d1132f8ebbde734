// Stand-in for Sentry's span: a child of a tracer, finished or not.
package io.sentry;

public final class a4 {
    public volatile boolean finished;
}
