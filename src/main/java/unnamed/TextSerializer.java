/*
 * Serializes a String as a single primitive string value under the serial name "String".
 */
package unnamed;

/**
 * Serializer of a String.
 */
public final class TextSerializer implements ValueSerializer {
    public static final TextSerializer INSTANCE = new TextSerializer();
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("String", TypeDescriptor.CLASS);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // The cast fails with a ClassCastException for any value that is not a String.
        encoder.encodeString((String) value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return decoder.decodeString();
    }
}
