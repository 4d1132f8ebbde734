package unnamed;

/**
 * A serializer that hands its work to an element serializer; without one, to the String serializer.
 */
public final class DelegatingSerializer implements ValueSerializer {
    private final ValueSerializer element;

    public DelegatingSerializer() {
        this(TextSerializer.INSTANCE);
    }

    public DelegatingSerializer(ValueSerializer element) {
        this.element = element;
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return element.getDescriptor();
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        element.serialize(encoder, value);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        return element.deserialize(decoder);
    }
}
