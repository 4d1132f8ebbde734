package unnamed;

/**
 * Precondition helpers that end the caller's work by throwing.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws NullPointerException when value is null. */
    public static void notNull(Object value) {
        if (value == null) {
            throw new NullPointerException("Required value was null.");
        }
    }

    /** Throws IllegalStateException with prefix followed by value. */
    public static void failWith(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}
