package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes the protobuf wire format into a byte array that grows as needed. Varints are written
 * seven bits a byte, low bits first, with the high bit set on every byte but the last; fixed
 * values are little-endian.
 */
public final class CodedOutput {
    private byte[] buffer = new byte[32];
    private int position;

    public final void writeRawByte(byte value) {
        if (this.position == this.buffer.length) {
            this.buffer = Arrays.copyOf(this.buffer, this.position * 2);
        }
        this.buffer[this.position++] = value;
    }

    public final void writeRawBytes(byte[] bytes, int offset, int length) {
        for (int i = 0; i < length; i++) {
            writeRawByte(bytes[offset + i]);
        }
    }

    public final void writeTag(int fieldNumber, int wireType) {
        writeRawVarint32(fieldNumber << 3 | wireType);
    }

    /** Writes the value as unsigned: a negative int takes five bytes. */
    public final void writeRawVarint32(int value) {
        writeRawVarint64(value & 0xFFFFFFFFL);
    }

    public final void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            writeRawByte((byte) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        writeRawByte((byte) value);
    }

    /** Writes the value sign-extended to 64 bits: a negative int takes ten bytes. */
    public final void writeInt32NoTag(int value) {
        writeRawVarint64(value);
    }

    public final void writeRawLittleEndian32(int value) {
        for (int i = 0; i < 4; i++) {
            writeRawByte((byte) (value >> (i * 8)));
        }
    }

    public final void writeRawLittleEndian64(long value) {
        for (int i = 0; i < 8; i++) {
            writeRawByte((byte) (value >> (i * 8)));
        }
    }

    /** Writes the UTF-8 length, then the UTF-8 bytes. */
    public final void writeStringNoTag(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes, 0, bytes.length);
    }

    public final void writeVarint64Field(long value, int fieldNumber) {
        writeTag(fieldNumber, 0);
        writeRawVarint64(value);
    }

    public final void writeFixed64Field(long value, int fieldNumber) {
        writeTag(fieldNumber, 1);
        writeRawLittleEndian64(value);
    }

    public final void writeFixed32Field(int fieldNumber, int value) {
        writeTag(fieldNumber, 5);
        writeRawLittleEndian32(value);
    }

    /** Size of a tag (fieldNumber << 3 | wireType) as an unsigned varint. */
    public static int computeTagSize(int tag) {
        return computeRawVarint64Size(tag & 0xFFFFFFFFL);
    }

    public static int computeRawVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }

    public final byte[] toByteArray() {
        return Arrays.copyOf(this.buffer, this.position);
    }
}
