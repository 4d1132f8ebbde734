/*
 * Checks the lite message runtime. LiteMessage.writeField serialises one value per FieldKind into
 * a CodedOutput in protobuf wire format. makeImmutable freezes a message's field set and its
 * nested messages, and equals and hashCode compare stored field values. FocusMessageFactory serves
 * as a small body with an int field, and bytes is shared with MessageFieldBuilderTest.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LiteMessageTest {
    /**
     * Casts each int to a byte, so values from 0x80 to 0xFF wrap to negative bytes and the
     * expected arrays can be written as unsigned hex.
     */
    static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    private static byte[] write(FieldKind kind, int fieldNumber, Object value) throws Exception {
        CodedOutput output = new CodedOutput();
        LiteMessage.writeField(output, kind, fieldNumber, value);
        return output.toByteArray();
    }

    @Test
    public void writesEachFieldKind() throws Exception {
        FocusMessageFactory body = new FocusMessageFactory();
        FocusMessageFactory.setIntValue(body, 1);
        // Each first byte is the tag: the field number shifted left by three, ORed with the wire
        // type. Field 1 as a 64-bit value gives 1<<3|1 = 0x09, and the double 1.0 follows in eight
        // little-endian bytes.
        assertArrayEquals(bytes(0x09, 0, 0, 0, 0, 0, 0, 0xF0, 0x3F), write(FieldKind.DOUBLE, 1, 1.0));
        assertArrayEquals(bytes(0x15, 0, 0, 0x80, 0x3F), write(FieldKind.FLOAT, 2, 1.0f));
        // 300 as a varint: the low seven bits are 0x2C, which with the continuation bit set gives
        // 0xAC, followed by 300>>7 = 2.
        assertArrayEquals(bytes(0x18, 0xAC, 0x02), write(FieldKind.INT64, 3, 300L));
        assertArrayEquals(bytes(0x28, 0xAC, 0x02), write(FieldKind.INT32, 5, 300));
        assertArrayEquals(bytes(0x31, 1, 0, 0, 0, 0, 0, 0, 0), write(FieldKind.FIXED64, 6, 1L));
        assertArrayEquals(bytes(0x3D, 1, 0, 0, 0), write(FieldKind.FIXED32, 7, 1));
        assertArrayEquals(bytes(0x40, 0x01), write(FieldKind.BOOL, 8, true));
        // A String is written as UTF-8 with a length prefix; é takes two bytes, so the length is
        // 3.
        assertArrayEquals(bytes(0x4A, 0x03, 0x68, 0xC3, 0xA9), write(FieldKind.STRING, 9, "h\u00e9"));
        assertArrayEquals(bytes(0x4A, 0x01, 0x07), write(FieldKind.STRING, 9, new ByteBlob(bytes(7))));
        // GROUP places the body between a start tag 10<<3|3 = 0x53 and an end tag 10<<3|4 = 0x54
        // with no length. MESSAGE, on the next line, prefixes the same body with its length 2.
        assertArrayEquals(bytes(0x53, 0x08, 0x01, 0x54), write(FieldKind.GROUP, 10, body));
        assertArrayEquals(bytes(0x5A, 0x02, 0x08, 0x01), write(FieldKind.MESSAGE, 11, body));
        assertArrayEquals(bytes(0x62, 0x02, 0x01, 0x02), write(FieldKind.BYTES, 12, bytes(1, 2)));
        assertArrayEquals(bytes(0x62, 0x01, 0x05), write(FieldKind.BYTES, 12, new ByteBlob(bytes(5))));
        assertArrayEquals(bytes(0x68, 0x96, 0x01), write(FieldKind.UINT32, 13, 150));
        assertArrayEquals(bytes(0x70, 0x02), write(FieldKind.ENUM, 14, new NumberedEnum(2)));
        assertArrayEquals(bytes(0x70, 0x03), write(FieldKind.ENUM, 14, 3));
        assertArrayEquals(bytes(0x7D, 0xFE, 0xFF, 0xFF, 0xFF), write(FieldKind.SFIXED32, 15, -2));
        // Field 16 gives tag 16<<3|1 = 129, which needs two varint bytes, 0x81 0x01.
        assertArrayEquals(bytes(0x81, 0x01, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF), write(FieldKind.SFIXED64, 16, -2L));
    }

    @Test
    public void negativeVarintsAndZigzag() throws Exception {
        // int32 sign-extends to ten bytes; uint32 stays five.
        assertArrayEquals(bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), write(FieldKind.INT32, 1, -1));
        assertArrayEquals(bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F), write(FieldKind.UINT32, 1, -1));
        // SINT32 zigzag-maps -1 to 1 and 1 to 2 before writing the varint, so small negative
        // numbers stay one byte.
        assertArrayEquals(bytes(0x88, 0x01, 0x01), write(FieldKind.SINT32, 17, -1));
        assertArrayEquals(bytes(0x88, 0x01, 0x02), write(FieldKind.SINT32, 17, 1));
        assertArrayEquals(bytes(0x90, 0x01, 0x03), write(FieldKind.SINT64, 18, -2L));
        // Zigzag doubles positive values, so Long.MAX_VALUE maps to 2^64-2 and fills ten varint
        // bytes.
        assertArrayEquals(bytes(0x90, 0x01, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), write(FieldKind.SINT64, 18, Long.MAX_VALUE));
    }

    @Test
    public void makeImmutableSealsFieldsAndFreezesNestedMessages() {
        LiteMessage empty = new LiteMessage();
        empty.makeImmutable();
        assertTrue(empty.frozen);
        assertTrue(empty.fields.immutable);
        assertThrows(UnsupportedOperationException.class, () -> empty.fields.overflowMap.put(1, "x"));

        // Nested messages are frozen before the stored key, which has no implementation, fails.
        LiteMessage message = new LiteMessage();
        FocusMessageFactory nested = new FocusMessageFactory();
        message.fields.overflowMap.put(1, nested);
        assertThrows(IllegalStateException.class, message::makeImmutable);
        assertFalse(nested.mutable);
        assertFalse(message.frozen);
    }

    @Test
    public void equalsComparesFieldsAndAsksLazyValues() {
        LiteMessage lazy = new LiteMessage();
        lazy.fields.overflowMap.put(1, new LazyValue(() -> "a"));
        LiteMessage plain = new LiteMessage();
        plain.fields.overflowMap.put(1, "a");
        // A LazyValue is compared by the value its supplier yields, in both directions, and hashes
        // the same as that plain value.
        assertEquals(lazy, plain);
        assertEquals(plain, lazy);
        assertEquals(lazy.hashCode(), plain.hashCode());

        LiteMessage otherValue = new LiteMessage();
        otherValue.fields.overflowMap.put(1, "b");
        LiteMessage otherKey = new LiteMessage();
        otherKey.fields.overflowMap.put(2, "a");
        assertNotEquals(plain, otherValue);
        assertNotEquals(plain, otherKey);
    }
}
