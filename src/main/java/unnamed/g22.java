package unnamed;

/**
 * A serializable object of the paywall model; ValueSupplier2 builds its serializer.
 */
public final class g22 {
    public static final g22 INSTANCE = new g22();
}
