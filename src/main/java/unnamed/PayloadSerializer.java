/*
 * Reads and writes FitConfig as a structure named fit with one optional, nullable Int element at
 * index 0, written through NumberSerializer. Reading records in a bitmask whether the element
 * appeared. FitConfig receives that mask together with the value wrapped in FitValue.
 */
package unnamed;

/**
 * Serializer for FitConfig: its one element, default, is optional and may be null.
 */
public final class PayloadSerializer implements ValueSerializer {
    public static final PayloadSerializer INSTANCE = new PayloadSerializer();
    /**
     * INSTANCE is declared above, so it is already set when passed here; the static block then
     * adds default as optional (true).
     */
    private static final GeneratedTypeDescriptor descriptor = new GeneratedTypeDescriptor("fit", INSTANCE, 1);

    static {
        descriptor.addElement("default", true);
    }

    @Override
    public Object deserialize(ValueDecoder decoder) {
        StructureDecoder structure = decoder.beginStructure(descriptor);
        int seen = 0;
        Integer value = null;
        int index;
        while ((index = structure.decodeElementIndex(descriptor)) != -1) {
            // Index 0 is the only field, so any other index is reported as unknown.
            if (index != 0) {
                Logging.throwUnknownField(index);
            }
            // The previous value is passed in, so a repeated element is decoded with the earlier
            // one as its old value.
            value = (Integer) structure.decodeNullableSerializableElement(descriptor, 0, NumberSerializer.INSTANCE, value);
            // Bit 0 records that default was present even when its value is null; for example, an
            // explicit null gives seen 1 and value null.
            seen |= 1;
        }
        structure.endStructure(descriptor);
        // A missing or null element gives FitConfig a null FitValue.
        return new FitConfig(seen, value == null ? null : new FitValue(value));
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        FitValue defaultValue = ((FitConfig) value).defaultValue;
        StructureEncoder structure = encoder.beginStructure(descriptor);
        // A null default is skipped unless the format asks for defaults to be written; a non-null
        // one is always written.
        if (structure.shouldEncodeElementDefault(descriptor) || defaultValue != null) {
            structure.encodeNullableSerializableElement(descriptor, 0, NumberSerializer.INSTANCE, defaultValue == null ? null : defaultValue.value);
        }
        structure.endStructure(descriptor);
    }

    @Override
    public TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
