package unnamed;

/**
 * Serializer for FitConfig ("fit"): its one element, default, is optional and may be null.
 */
public final class PayloadSerializer implements ModelSerializer {
    public static final PayloadSerializer INSTANCE = new PayloadSerializer();
    private static final GeneratedTypeDescriptor descriptor = new GeneratedTypeDescriptor("fit", INSTANCE, 1);

    static {
        descriptor.addElement("default", true);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int seen = 0;
        Integer value = null;
        for (int index = structure.decodeElementIndex(descriptor); index != -1; index = structure.decodeElementIndex(descriptor)) {
            if (index != 0) {
                Logging.throwUnknownField(index);
            }
            value = (Integer) structure.decodeNullableSerializableElement(descriptor, 0, NumberSerializer.INSTANCE, value);
            seen |= 1;
        }
        structure.endStructure(descriptor);
        return new FitConfig(seen, value == null ? null : new FitValue(value));
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        FitValue defaultValue = ((FitConfig) value).defaultValue;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        if (structure.shouldEncodeElementDefault(descriptor) || defaultValue != null) {
            structure.encodeNullableSerializableElement(descriptor, 0, NumberSerializer.INSTANCE, defaultValue == null ? null : defaultValue.value);
        }
        structure.endStructure(descriptor);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public ValueSerializer[] childSerializers() {
        return new ValueSerializer[]{SerializerWrappers.nullable(NumberSerializer.INSTANCE)};
    }

    @Override
    public ValueSerializer[] typeParametersSerializers() {
        return SerializerArrays.EMPTY;
    }
}
