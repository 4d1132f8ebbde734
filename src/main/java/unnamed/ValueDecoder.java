package unnamed;

/**
 * Reads one value of the input: a structure, a primitive, or tells whether it is null.
 */
public interface ValueDecoder {
    StructureDecoder beginStructure(TypeDescriptor descriptor);

    String decodeString();

    int decodeInt();

    long decodeLong();

    boolean decodeBoolean();

    /** False when the value is null. */
    boolean decodeNotNullMark();
}
