package unnamed;

/**
 * A serializable object of the paywall model; ValueSupplier2 builds its serializer.
 */
public final class UnknownButtonMethod {
    public static final UnknownButtonMethod INSTANCE = new UnknownButtonMethod();
}
