package unnamed;

/**
 * Debug string helpers.
 */
public final class DebugStrings {
    private DebugStrings() {
    }

    /** The object's identity hash code in hex, as shown by toString. */
    public static String identityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
