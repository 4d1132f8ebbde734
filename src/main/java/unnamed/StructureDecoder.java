package unnamed;

/**
 * Reads the elements of a structure: decodeElementIndex names the next one (-1 when none is left),
 * then one decode...Element call reads it.
 */
public interface StructureDecoder {
    int decodeElementIndex(TypeDescriptor descriptor);

    String decodeStringElement(TypeDescriptor descriptor, int index);

    int decodeIntElement(TypeDescriptor descriptor, int index);

    long decodeLongElement(TypeDescriptor descriptor, int index);

    Object decodeSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object previous);

    Object decodeNullableSerializableElement(TypeDescriptor descriptor, int index, ValueSerializer serializer, Object previous);

    void endStructure(TypeDescriptor descriptor);
}
