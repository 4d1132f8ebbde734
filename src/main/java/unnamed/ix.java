package unnamed;

/**
 * Debug string helpers.
 */
public final class ix {
    private ix() {
    }

    /** The object's identity hash code in hex, as shown by toString. */
    public static String H(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
