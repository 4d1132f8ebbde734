package unnamed;

/** Reached where a field key would have to act but no key type implements it. */
public final class MissingImplementation {
    private MissingImplementation() {
    }

    public static void fail() {
        throw new IllegalStateException("No implementation for this field key");
    }
}
