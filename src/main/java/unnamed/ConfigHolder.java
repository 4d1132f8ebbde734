package unnamed;

public interface ConfigHolder {
    /**
     * Companion always refers to the single value ConfigHolderCompanion.INSTANCE.
     */
    public static final ConfigHolderCompanion Companion = ConfigHolderCompanion.INSTANCE;
}
