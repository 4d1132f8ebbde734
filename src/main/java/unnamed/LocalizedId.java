package unnamed;

public final class LocalizedId {
    /** How a localization id reads in a toString. */
    public static String describe(String id) {
        return "LocalizedId(value=" + id + ")";
    }
}
