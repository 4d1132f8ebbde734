/*
 * Reads and writes an Integer as a single int, with no surrounding structure; one shared instance
 * serves every caller.
 */
package unnamed;

/**
 * Serializer of an Int.
 */
public final class NumberSerializer implements ValueSerializer {
    public static final NumberSerializer INSTANCE = new NumberSerializer();
    /**
     * Names the type "Int" with the CLASS kind; getDescriptor returns this same object each time.
     */
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("Int", TypeDescriptor.CLASS);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // The cast unboxes value, so a null or non-Integer value throws instead of being written.
        encoder.encodeInt((Integer) value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return decoder.decodeInt();
    }
}
