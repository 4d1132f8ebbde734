/*
 * Writes a Long through encodeLong and reads one through decodeLong; a null value throws
 * NullPointerException on unboxing.
 */
package unnamed;

/**
 * Serializer of a Long.
 */
public final class LongSerializer implements ValueSerializer {
    public static final LongSerializer INSTANCE = new LongSerializer();
    /**
     * Declared CLASS, though the value never opens a structure.
     */
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("Long", TypeDescriptor.CLASS);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        encoder.encodeLong((Long) value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return decoder.decodeLong();
    }
}
