/*
 * Holds four fields and writes them in protobuf wire format in field order 1 to 4. Any field at
 * its default of 0 or empty is skipped, so a fresh message writes nothing.
 */
package unnamed;

/**
 * A message of two ints, a long and a string (fields 1 to 4). Fields at their default value are
 * not written.
 */
public final class FocusMessageFactory extends ProtoMessage {
    int intValue;
    int secondIntValue;
    long longValue;
    String stringValue = "";

    public static void setIntValue(FocusMessageFactory message, int value) {
        message.intValue = value;
    }

    public static void setSecondIntValue(FocusMessageFactory message, int value) {
        message.secondIntValue = value;
    }

    public static void setLongValue(FocusMessageFactory message, long value) {
        message.longValue = value;
    }

    /**
     * Zero is the default, so writeTo leaves a cleared long out.
     */
    public static void clearLongValue(FocusMessageFactory message) {
        message.longValue = 0L;
    }

    public static void setStringValue(FocusMessageFactory message, String value) {
        // getClass() throws NullPointerException on null, so stringValue is never null.
        value.getClass();
        message.stringValue = value;
    }

    public static void clearStringValue(FocusMessageFactory message) {
        message.stringValue = "";
    }

    @Override
    public void writeTo(CodedOutput output) {
        if (this.intValue != 0) {
            // This is the tag for field 1 with wire type 0 (varint), which encodes as (1 << 3) | 0
            // = 8.
            output.writeTag(1, 0);
            output.writeInt32NoTag(this.intValue);
        }
        if (this.secondIntValue != 0) {
            output.writeTag(2, 0);
            output.writeInt32NoTag(this.secondIntValue);
        }
        if (this.longValue != 0L) {
            output.writeVarint64Field(this.longValue, 3);
        }
        if (!this.stringValue.isEmpty()) {
            // Wire type 2 marks a length-delimited value, so the string's length is written before
            // its bytes.
            output.writeTag(4, 2);
            output.writeStringNoTag(this.stringValue);
        }
    }
}
