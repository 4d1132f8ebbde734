/*
 * Writes and reads a Boolean through the encoder's and decoder's boolean calls, using one shared
 * descriptor named Boolean.
 */
package unnamed;

/**
 * Serializer of a Boolean.
 */
public final class FlagSerializer implements ValueSerializer {
    /**
     * The serializer keeps no state, so a single shared instance serves every caller.
     */
    public static final FlagSerializer INSTANCE = new FlagSerializer();
    private static final TypeDescriptor descriptor = new GeneratedTypeDescriptor("Boolean", TypeDescriptor.CLASS);

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        encoder.encodeBoolean((Boolean) value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return decoder.decodeBoolean();
    }
}
