package unnamed;

/**
 * The companion object of ConfigHolder; INSTANCE is its one instance.
 */
public final class ConfigHolderCompanion {
    public static final ConfigHolderCompanion INSTANCE = new ConfigHolderCompanion();
}
