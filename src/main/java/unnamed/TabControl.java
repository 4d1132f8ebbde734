package unnamed;

/**
 * A serializable object of the paywall model; ValueSupplier2 builds its serializer.
 */
public final class TabControl {
    public static final TabControl INSTANCE = new TabControl();
}
