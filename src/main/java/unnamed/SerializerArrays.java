package unnamed;

public final class SerializerArrays {
    /** Shared by every serializer without type parameters; never written to. */
    public static final ValueSerializer[] EMPTY = new ValueSerializer[0];
}
