// Stand-in for Sentry's precondition helper (io.sentry.w): g(message) fails a required argument check.
package io.sentry;

public final class w {
    private w() {
    }

    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }
}
