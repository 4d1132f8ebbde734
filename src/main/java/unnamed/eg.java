package unnamed;

/**
 * The companion object of ConfigHolder; a is its one instance.
 */
public final class eg {
    public static final eg a = new eg();
}
