package unnamed;

/**
 * A serializable holder of one value of its type argument (element "value", null when absent).
 */
public final class yp {
    public static final Factory Companion = new Factory();
    public final Object value;

    public yp(Object value) {
        this.value = value;
    }

    public static final class Factory {
        /** The serializer of yp whose value the type argument's serializer reads and writes. */
        public ValueSerializer serializer(ValueSerializer typeSerial0) {
            GeneratedTypeDescriptor descriptor = new GeneratedTypeDescriptor("yp", null, 1);
            descriptor.addElement("value", true);
            return new ValueSerializer() {
                @Override
                public TypeDescriptor getDescriptor() {
                    return descriptor;
                }

                @Override
                public void serialize(ValueEncoder encoder, Object holder) {
                    StructureEncoder structure = encoder.beginStructure(descriptor);
                    structure.encodeNullableSerializableElement(descriptor, 0, typeSerial0, ((yp) holder).value);
                    structure.endStructure(descriptor);
                }

                @Override
                public Object deserialize(ValueDecoder decoder) {
                    StructureDecoder structure = decoder.beginStructure(descriptor);
                    Object value = null;
                    for (int index = structure.decodeElementIndex(descriptor); index != -1; index = structure.decodeElementIndex(descriptor)) {
                        if (index != 0) {
                            Logging.throwUnknownField(index);
                        }
                        value = structure.decodeNullableSerializableElement(descriptor, 0, typeSerial0, value);
                    }
                    structure.endStructure(descriptor);
                    return new yp(value);
                }
            };
        }
    }
}
