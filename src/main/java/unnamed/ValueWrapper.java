/*
 * Makes a holder invisible to the format. The serializer from Factory.serializer reuses the
 * element serializer's descriptor, so a format sees only the inner value. Writing unwraps the
 * holder and reading wraps the decoded value in a new ValueWrapper.
 */
package unnamed;

/**
 * A serializable holder of one value of its type argument, written as that value.
 */
public final class ValueWrapper {
    public static final Factory Companion = new Factory();
    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    public static final class Factory {
        public ValueSerializer serializer(ValueSerializer typeSerial0) {
            return new ValueSerializer() {
                @Override
                public TypeDescriptor getDescriptor() {
                    return typeSerial0.getDescriptor();
                }

                @Override
                public void serialize(ValueEncoder encoder, Object holder) {
                    // The holder must be a ValueWrapper; its value goes to the element serializer
                    // unchanged, null included.
                    typeSerial0.serialize(encoder, ((ValueWrapper) holder).value);
                }

                @Override
                public Object deserialize(ValueDecoder decoder) {
                    return new ValueWrapper(typeSerial0.deserialize(decoder));
                }
            };
        }
    }
}
