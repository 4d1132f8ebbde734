package unnamed;

/**
 * Throws the failure a broken precondition calls for.
 */
public final class Failures {
    private Failures() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
