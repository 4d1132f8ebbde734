/*
 * These tests check that an unknown-field set writes standard protobuf wire bytes and that its
 * computed size matches them. They also check that the array grows past nine entries, that the
 * shared default instance rejects additions, and that a field tag with an end-group wire type is
 * rejected. Each tag is built as field number shifted left three bits, ORed with the wire type.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.LiteMessageTest.bytes;

import org.junit.Test;

public class UnknownFieldsTest {
    /**
     * Serializes through a CodedOutput wrapped in a WriterHolder, so checked write errors reach
     * the test unwrapped.
     */
    private static byte[] write(UnknownFields fields) throws Exception {
        CodedOutput output = new CodedOutput();
        fields.writeTo(new WriterHolder(output));
        return output.toByteArray();
    }

    @Test
    public void sizeMatchesWrittenBytes() throws Exception {
        UnknownFields group = UnknownFields.newInstance();
        group.addField(1 << 3 | 5, 7);
        UnknownFields fields = UnknownFields.newInstance();
        fields.addField(1 << 3, 150L);
        fields.addField(2 << 3 | 1, 1L);
        fields.addField(3 << 3 | 2, new ByteBlob(bytes(1, 2)));
        // The group is written between start tag 0x23 (4<<3|3) and end tag 0x24 (4<<3|4), with the
        // nested fixed32 field inside.
        fields.addField(4 << 3 | 3, group);
        fields.addField(5 << 3 | 5, -1);
        fields.addField(6 << 3, -1L);
        // Tag 300<<3 is 2400, which needs two varint bytes: 0xE0 0x12.
        fields.addField(300 << 3, 0L);
        byte[] expected = bytes(0x08, 0x96, 0x01,
                0x11, 1, 0, 0, 0, 0, 0, 0, 0,
                0x1A, 0x02, 0x01, 0x02,
                0x23, 0x0D, 7, 0, 0, 0, 0x24,
                0x2D, 0xFF, 0xFF, 0xFF, 0xFF,
                0x30, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01,
                0xE0, 0x12, 0x00);
        assertArrayEquals(expected, write(fields));
        assertEquals(expected.length, fields.getSerializedSize());
    }

    @Test
    public void addFieldGrowsAndDefaultInstanceRefuses() {
        UnknownFields fields = UnknownFields.newInstance();
        for (int i = 1; i <= 9; i++) {
            fields.addField(i << 3, (long) i);
        }
        assertEquals(9, fields.count);
        // After nine additions the tags array length is 12, so count, not the array length, gives
        // the number of fields.
        assertEquals(12, fields.tags.length);
        assertEquals(9L, fields.values[8]);
        assertThrows(UnsupportedOperationException.class, () -> UnknownFields.DEFAULT_INSTANCE.addField(8, 1L));
    }

    @Test
    public void invalidWireTypeFailsSizingAndWriting() {
        UnknownFields fields = UnknownFields.newInstance();
        fields.addField(1 << 3 | 4, 0L);
        // Sizing wraps InvalidTagException in an IllegalStateException, while writing throws it
        // directly.
        IllegalStateException sizing = assertThrows(IllegalStateException.class, fields::getSerializedSize);
        assertTrue(sizing.getCause() instanceof InvalidTagException);
        assertThrows(InvalidTagException.class, () -> write(fields));
    }
}
