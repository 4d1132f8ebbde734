// Stand-in for io.sentry.w, the small message and precondition helpers the bundled code calls.
package io.sentry;

public final class w {
    private w() {
    }

    /** Refuses an argument: throws IllegalArgumentException with the message. */
    public static void g(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Builds prefix + value + suffix. */
    public static String i(Object value, String suffix, String prefix) {
        return prefix + value + suffix;
    }
}
