// Stand-in for the helpers bundled in Sentry's package: g fails with an IllegalArgumentException, i builds a message.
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
