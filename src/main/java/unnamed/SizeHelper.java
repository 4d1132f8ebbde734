package unnamed;

/** Wire sizes of fields. */
public final class SizeHelper {
    private SizeHelper() {
    }

    /** total plus a tag, the varint length prefix and the payload of a length-delimited field. */
    public static int addLengthDelimited(int length, int payloadSize, int tagSize, int total) {
        return CodedOutput.computeRawVarint64Size(length) + payloadSize + tagSize + total;
    }
}
