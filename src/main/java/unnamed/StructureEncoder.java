package unnamed;

/**
 * Writes the elements of a structure by index.
 */
public interface StructureEncoder {
    /** Whether optional elements that hold their defaults are written too. */
    boolean shouldEncodeElementDefault(TypeDescriptor descriptor);

    void encodeStringElement(TypeDescriptor descriptor, int index, String value);

    void encodeIntElement(TypeDescriptor descriptor, int index, int value);

    void encodeLongElement(TypeDescriptor descriptor, int index, long value);

    void encodeSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object value);

    void encodeNullableSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object value);

    void endStructure(TypeDescriptor descriptor);
}
