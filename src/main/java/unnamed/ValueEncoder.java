package unnamed;

/**
 * Writes one value: a structure, a primitive or null.
 */
public interface ValueEncoder {
    StructureEncoder beginStructure(TypeDescriptor descriptor);

    void encodeString(String value);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeBoolean(boolean value);

    void encodeNull();
}
