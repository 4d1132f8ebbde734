/*
 * Wraps a serializer so that null goes through the encoder's null marker and non-null values go to
 * the wrapped serializer.
 */
package unnamed;

public final class SerializerWrappers {
    /** The serializer that also reads and writes null, around one that doesn't. */
    public static ValueSerializer nullable(ValueSerializer serializer) {
        return new ValueSerializer() {
            @Override
            public TypeDescriptor getDescriptor() {
                return serializer.getDescriptor();
            }

            @Override
            public void serialize(ValueEncoder encoder, Object value) {
                if (value == null) {
                    encoder.encodeNull();
                } else {
                    serializer.serialize(encoder, value);
                }
            }

            @Override
            public Object deserialize(ValueDecoder decoder) {
                // A false not-null mark means null was written, so the wrapped serializer is never
                // called.
                return decoder.decodeNotNullMark() ? serializer.deserialize(decoder) : null;
            }
        };
    }
}
