/*
 * Holds field entries in a FieldMap and writes single field values in the Protocol Buffers wire
 * format to a CodedOutput. writeField picks the encoding from the FieldKind ordinal. makeImmutable
 * first freezes nested messages, then seals the map's overflow maps. equals compares key sets and
 * then values, and hashCode delegates to the field map.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class LiteMessage {
    public static final int DEFAULT_TAG = 0;
    /**
     * Set only at the end of makeImmutable, so a true value means the whole freeze finished.
     */
    public boolean frozen;
    public final FieldMap fields = new FieldMap();

    static {
        new LiteMessage(0);
    }

    /**
     * The int argument is not read, and the message comes out frozen with an empty map. The second
     * makeImmutable call returns at once because frozen is already set.
     */
    public LiteMessage(int ignored) {
        makeImmutable();
        makeImmutable();
    }

    /**
     * Writes one field's tag followed by its value. The value's runtime class must match the kind
     * (Double for ordinal 0, Float for 1, Long for 2), or a ClassCastException is thrown. An
     * ordinal above 17 writes only the tag.
     */
    public static void writeField(CodedOutput output, FieldKind kind, int fieldNumber, Object value) throws InvalidProtocolException {
        if (kind == FieldKind.GROUP) {
            SerializableMessage groupMessage = (SerializableMessage) value;
            // A group is written as a start tag with wire type 3, then the nested message, then an
            // end tag with wire type 4, in place of a length prefix.
            output.writeTag(fieldNumber, 3);
            groupMessage.writeTo(output);
            output.writeTag(fieldNumber, 4);
            return;
        }
        output.writeTag(fieldNumber, kind.wireType);
        ValueKind valueKind = ValueKind.INT;
        switch (kind.ordinal()) {
            case 0:
                // A double is written as its raw IEEE 754 bits, eight bytes little-endian; a float
                // at ordinal 1 takes four bytes.
                output.writeRawLittleEndian64(Double.doubleToRawLongBits(((Double) value).doubleValue()));
                break;
            case 1:
                output.writeRawLittleEndian32(Float.floatToRawIntBits(((Float) value).floatValue()));
                break;
            case 2:
                output.writeRawVarint64(((Long) value).longValue());
                break;
            case 3:
                output.writeRawVarint64(((Long) value).longValue());
                break;
            case 4:
                output.writeInt32NoTag(((Integer) value).intValue());
                break;
            case 5:
                output.writeRawLittleEndian64(((Long) value).longValue());
                break;
            case 6:
                output.writeRawLittleEndian32(((Integer) value).intValue());
                break;
            case 7:
                // A boolean takes exactly one byte, 1 or 0.
                output.writeRawByte(((Boolean) value).booleanValue() ? (byte) 1 : (byte) 0);
                break;
            case 8:
                // A ByteBlob is written as a varint size followed by its bytes; any other value is
                // cast to String and written through writeStringNoTag.
                if (value instanceof ByteBlob) {
                    ByteBlob byteBlob = (ByteBlob) value;
                    output.writeRawVarint32(byteBlob.size());
                    byteBlob.writeTo(output);
                } else {
                    output.writeStringNoTag((String) value);
                }
                break;
            case 9:
                ((SerializableMessage) value).writeTo(output);
                break;
            case 10:
                // An embedded message is length-delimited: its serialized size goes first, so a
                // reader knows where the message ends.
                SerializableMessage message = (SerializableMessage) value;
                output.writeRawVarint32(message.getSerializedSize());
                message.writeTo(output);
                break;
            case 11:
                if (value instanceof ByteBlob) {
                    ByteBlob byteBlob = (ByteBlob) value;
                    output.writeRawVarint32(byteBlob.size());
                    byteBlob.writeTo(output);
                } else {
                    // A raw byte array gets the same varint length prefix, then all of its bytes
                    // from offset 0.
                    byte[] bytes = (byte[]) value;
                    int length = bytes.length;
                    output.writeRawVarint32(length);
                    output.writeRawBytes(bytes, 0, length);
                }
                break;
            case 12:
                output.writeRawVarint32(((Integer) value).intValue());
                break;
            case 13:
                // An enum value may arrive as a NumberedEnum or as a plain Integer; either way its
                // number is written as an int32 varint.
                if (value instanceof NumberedEnum) {
                    output.writeInt32NoTag(((NumberedEnum) value).number);
                } else {
                    output.writeInt32NoTag(((Integer) value).intValue());
                }
                break;
            case 14:
                output.writeRawLittleEndian32(((Integer) value).intValue());
                break;
            case 15:
                output.writeRawLittleEndian64(((Long) value).longValue());
                break;
            case 16:
                // ZigZag encoding of a 32-bit value.
                int intValue = ((Integer) value).intValue();
                // (v >> 31) is 0 for a non-negative value and -1 for a negative one. So -1 maps to
                // 1, 1 maps to 2 and -2 maps to 3, and small negative numbers stay short varints
                // instead of taking ten bytes.
                output.writeRawVarint32((intValue >> 31) ^ (intValue + intValue));
                break;
            case 17:
                // ZigZag encoding of a 64-bit value.
                long longValue = ((Long) value).longValue();
                // This is the same mapping over 64 bits: -1 becomes 1 and 1 becomes 2.
                output.writeRawVarint64((longValue >> 63) ^ (longValue + longValue));
                break;
            default:
                break;
        }
    }

    /**
     * Freezes nested ProtoMessage values in both the array entries and the overflow entries before
     * sealing this message. Repeat calls return early.
     */
    public final void makeImmutable() {
        if (this.frozen) {
            return;
        }
        FieldMap fieldMap = this.fields;
        int count = fieldMap.count;
        for (int i = 0; i < count; i++) {
            Object value = fieldMap.entryAt(i).value;
            if (value instanceof ProtoMessage) {
                ProtoMessage message = (ProtoMessage) value;
                // The schema looked up for the nested message's class freezes the message's fields
                // first, and then the message's own makeImmutable runs.
                SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
                message.makeImmutable();
            }
        }
        Iterator iterator = fieldMap.overflowEntries().iterator();
        while (iterator.hasNext()) {
            Object value = ((Map.Entry) iterator.next()).getValue();
            if (value instanceof ProtoMessage) {
                ProtoMessage message = (ProtoMessage) value;
                SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
                message.makeImmutable();
            }
        }
        if (!fieldMap.immutable) {
            if (fieldMap.count > 0) {
                fieldMap.entryAt(0).getClass();
                throw null;
            }
            Iterator overflowIterator = fieldMap.overflowEntries().iterator();
            if (overflowIterator.hasNext()) {
                ((Map.Entry) overflowIterator.next()).getKey().getClass();
                MissingImplementation.fail();
                return;
            }
        }
        if (!fieldMap.immutable) {
            // An empty overflow map is replaced by the shared empty map, and any other is wrapped
            // read-only. Writes through either then throw UnsupportedOperationException.
            fieldMap.overflowMap = fieldMap.overflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.overflowMap);
            fieldMap.descendingOverflowMap = fieldMap.descendingOverflowMap.isEmpty() ? Collections.EMPTY_MAP : Collections.unmodifiableMap(fieldMap.descendingOverflowMap);
            // The immutable flag stops a later call from wrapping the maps a second time.
            fieldMap.immutable = true;
        }
        // frozen is set last, so a call that throws earlier leaves the message unfrozen, and the
        // next call repeats the work.
        this.frozen = true;
    }

    @Override
    public final Object clone() {
        LiteMessage liteMessage = new LiteMessage();
        FieldMap fieldMap = this.fields;
        // Any stored field entry makes the copy fail.
        if (fieldMap.count > 0) {
            fieldMap.entryAt(0).getClass();
            throw null;
        }
        Iterator iterator = fieldMap.overflowEntries().iterator();
        // With no array entries and no overflow entries, the new empty message is the copy.
        if (!iterator.hasNext()) {
            return liteMessage;
        }
        Map.Entry entry = (Map.Entry) iterator.next();
        if (entry.getKey() == null) {
            entry.getValue();
            throw null;
        }
        MissingImplementation.fail();
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiteMessage)) {
            return false;
        }
        FieldMap otherFields = ((LiteMessage) obj).fields;
        FieldMap fieldMap = this.fields;
        // The size and key-set checks run first, so the loop below only has to look up each key in
        // the other map.
        if (fieldMap.size() != otherFields.size()) {
            return false;
        }
        if (!fieldMap.keySet().equals(otherFields.keySet())) {
            return false;
        }
        for (Object item : fieldMap.entrySet()) {
            Object key = ((Map.Entry) item).getKey();
            Object value = ((Map.Entry) item).getValue();
            Object otherValue = otherFields.get(key);
            // Identical references, including two nulls, count as equal without calling equals.
            if (value == otherValue) {
                continue;
            }
            // A null paired with a non-null value means the messages differ.
            if (value == null || otherValue == null) {
                return false;
            }
            // A lazy value is always asked to compare itself.
            boolean differs;
            if (value instanceof LazyValue) {
                differs = !value.equals(otherValue);
            } else if (otherValue instanceof LazyValue) {
                differs = !otherValue.equals(value);
            } else {
                differs = !value.equals(otherValue);
            }
            if (differs) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.fields.hashCode();
    }

    public LiteMessage() {
    }
}
