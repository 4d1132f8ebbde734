/*
 * Writes a ComponentSize as its bare string and reads one back by wrapping the decoded string; the
 * descriptor is named "size".
 */
package unnamed;

public final class ComponentSizeSerializer implements ValueSerializer {
    public static final ComponentSizeSerializer INSTANCE = new ComponentSizeSerializer();
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("size", TypeDescriptor.CLASS);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        // The unchecked cast throws ClassCastException for any value that is not a ComponentSize.
        encoder.encodeString(((ComponentSize) value).value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return new ComponentSize(decoder.decodeString());
    }
}
