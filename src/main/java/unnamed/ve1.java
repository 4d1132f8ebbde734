package unnamed;

/**
 * A serializable object of the paywall model; ValueSupplier2 builds its serializer.
 */
public final class ve1 {
    public static final ve1 INSTANCE = new ve1();
}
