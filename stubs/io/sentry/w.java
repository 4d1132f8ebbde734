// Stand-in for the precondition helper bundled in Sentry's package: g fails with an IllegalArgumentException.
package io.sentry;

public final class w {
    private w() {
    }

    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }
}
