package unnamed;

/**
 * Serializer for "size": width and height, both required strings.
 */
public final class ComponentSizeSerializer implements ModelSerializer {
    public static final ComponentSizeSerializer INSTANCE = new ComponentSizeSerializer();
    private static final GeneratedTypeDescriptor descriptor = new GeneratedTypeDescriptor("size", INSTANCE, 2);

    static {
        descriptor.addElement("width", false);
        descriptor.addElement("height", false);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int seen = 0;
        String width = null;
        String height = null;
        for (int index = structure.decodeElementIndex(descriptor); index != -1; index = structure.decodeElementIndex(descriptor)) {
            if (index == 0) {
                width = structure.decodeStringElement(descriptor, 0);
                seen |= 1;
            } else if (index == 1) {
                height = structure.decodeStringElement(descriptor, 1);
                seen |= 2;
            } else {
                Logging.throwUnknownField(index);
            }
        }
        structure.endStructure(descriptor);
        return new ComponentSize(seen, width, height);
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        ComponentSize size = (ComponentSize) value;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        structure.encodeStringElement(descriptor, 0, size.width);
        structure.encodeStringElement(descriptor, 1, size.height);
        structure.endStructure(descriptor);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public ValueSerializer[] childSerializers() {
        return new ValueSerializer[]{TextSerializer.INSTANCE, TextSerializer.INSTANCE};
    }

    @Override
    public ValueSerializer[] typeParametersSerializers() {
        return SerializerArrays.EMPTY;
    }
}
