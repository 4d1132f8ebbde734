/*
 * Checks that MessageFieldBuilder edits a copy when handed a frozen FocusMessageFactory, leaving
 * the original at its defaults, and that cleared fields drop out of the serialised output.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.LiteMessageTest.bytes;

import org.junit.Test;

public class MessageFieldBuilderTest {
    @Test
    public void setsAndClearsFieldsOnACopyOfAFrozenMessage() {
        FocusMessageFactory frozen = new FocusMessageFactory();
        frozen.makeImmutable();
        MessageFieldBuilder builder = new MessageFieldBuilder(frozen);
        builder.setIntValue(1);
        builder.setSecondIntValue(-1);
        builder.setLongValue(300L);
        builder.setStringValue("ab");
        FocusMessageFactory built = (FocusMessageFactory) builder.builder;
        assertNotSame(frozen, built);
        assertEquals(0, frozen.intValue);
        assertEquals(1, built.intValue);
        assertEquals(-1, built.secondIntValue);
        assertEquals(300L, built.longValue);
        assertEquals("ab", built.stringValue);

        builder.clearLongValue();
        builder.clearStringValue();
        CodedOutput output = new CodedOutput();
        builder.builder.writeTo(output);
        // Only fields 1 and 2 remain. Field 1 holds 1 in one byte, while -1 in field 2 is
        // sign-extended to a ten-byte varint.
        assertArrayEquals(bytes(0x08, 0x01, 0x10, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), output.toByteArray());
    }
}
