/*
 * Keeps fields read without a schema as parallel arrays of raw tags and values, filled up to
 * count. A tag packs the field number and wire type as number << 3 | type, and the value's class
 * follows the type: Long for 0 and 1, ByteBlob for 2, a nested UnknownFields for 3, and Integer
 * for 5. getSerializedSize and writeTo walk the entries in insertion order, and the size is cached
 * after its first computation. Only a mutable instance accepts addField.
 */
package unnamed;

import java.util.Arrays;

public final class UnknownFields {
    public static final UnknownFields DEFAULT_INSTANCE = new UnknownFields(0, new int[0], new Object[0], false);
    /**
     * A value of -1 means the size has not been computed. Once set, it is returned as is, and
     * nothing in this class resets it.
     */
    public int memoizedSize = -1;
    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;

    public UnknownFields(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public static UnknownFields newInstance() {
        // A new instance starts mutable and empty, with room for 8 entries before the arrays grow.
        return new UnknownFields(0, new int[8], new Object[8], true);
    }

    public final int getSerializedSize() {
        int memoized = this.memoizedSize;
        if (memoized != -1) {
            return memoized;
        }
        int total = 0;
        for (int i = 0; i < this.count; i++) {
            int tag = this.tags[i];
            // For example, tag 18 is field 2 with wire type 2, since 18 >>> 3 = 2 and 18 & 7 = 2.
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            int tagSize;
            int valueSize;
            if (wireType == 0) {
                long longValue = ((Long) this.values[i]).longValue();
                // Passing fieldNumber << 3 drops the type bits, which do not change the tag's
                // varint length for field numbers of 1 or more.
                tagSize = CodedOutput.computeTagSize(fieldNumber << 3);
                valueSize = CodedOutput.computeRawVarint64Size(longValue);
            } else if (wireType == 1) {
                ((Long) this.values[i]).getClass();
                // A fixed64 value always takes eight bytes, so only the tag size varies.
                total = CodedOutput.computeTagSize(fieldNumber << 3) + 8 + total;
                continue;
            } else if (wireType == 2) {
                ByteBlob byteBlob = (ByteBlob) this.values[i];
                int bytesTagSize = CodedOutput.computeTagSize(fieldNumber << 3);
                int size = byteBlob.size();
                total = SizeHelper.addLengthDelimited(size, size, bytesTagSize, total);
                continue;
            } else if (wireType == 3) {
                // A group is framed by a start tag and an end tag.
                int groupTagSize = CodedOutput.computeTagSize(fieldNumber << 3);
                tagSize = groupTagSize + groupTagSize;
                // The group's size recurses into the nested set, which caches its own size.
                valueSize = ((UnknownFields) this.values[i]).getSerializedSize();
            } else if (wireType == 5) {
                ((Integer) this.values[i]).getClass();
                // A fixed32 value always takes four bytes.
                total = CodedOutput.computeTagSize(fieldNumber << 3) + 4 + total;
                continue;
            } else {
                // Wire types 4, 6 and 7 reach this branch and throw.
                throw new IllegalStateException(new InvalidTagException());
            }
            total = valueSize + tagSize + total;
        }
        this.memoizedSize = total;
        return total;
    }

    /**
     * Appends one entry, growing the arrays first if needed. On an immutable instance,
     * ErrorHelper.throwIfImmutable is called instead and nothing is stored.
     */
    public final void addField(int tag, Object value) {
        if (this.mutable) {
            ensureCapacity(this.count + 1);
            int[] tags = this.tags;
            int count = this.count;
            tags[count] = tag;
            this.values[count] = value;
            this.count = count + 1;
            return;
        }
        ErrorHelper.throwIfImmutable();
    }

    public final void writeTo(WriterHolder writerHolder) throws InvalidProtocolException {
        CodedOutput output = writerHolder.output;
        if (this.count != 0) {
            for (int i = 0; i < this.count; i++) {
                int tag = this.tags[i];
                Object value = this.values[i];
                int fieldNumber = tag >>> 3;
                int wireType = tag & 7;
                if (wireType == 0) {
                    output.writeVarint64Field(((Long) value).longValue(), fieldNumber);
                } else if (wireType == 1) {
                    output.writeFixed64Field(((Long) value).longValue(), fieldNumber);
                } else if (wireType == 2) {
                    ByteBlob byteBlob = (ByteBlob) value;
                    // The tag is written directly as fieldNumber << 3 | 2, then the byte length,
                    // then the bytes; field 2 gives tag 18.
                    output.writeRawVarint32(fieldNumber << 3 | 2);
                    output.writeRawVarint32(byteBlob.size());
                    byteBlob.writeTo(output);
                } else if (wireType == 3) {
                    // A nested group is written recursively between a start tag (3) and an end tag
                    // (4), matching the two tags getSerializedSize counts.
                    output.writeTag(fieldNumber, 3);
                    ((UnknownFields) value).writeTo(writerHolder);
                    output.writeTag(fieldNumber, 4);
                } else if (wireType == 5) {
                    output.writeFixed32Field(fieldNumber, ((Integer) value).intValue());
                } else {
                    // Entries written before an unsupported wire type stay in the output.
                    ErrorHelper.fail(new InvalidTagException());
                    return;
                }
            }
        }
    }

    public final void ensureCapacity(int minCapacity) {
        int[] tags = this.tags;
        if (minCapacity > tags.length) {
            // Grow by half, but never below the requested size or 8.
            int count = this.count;
            // For example, count 10 and minCapacity 11 give grown = 15, so both arrays become
            // length 15. Count 0 and minCapacity 1 give grown = 0, so the requested 1 is raised to
            // 8.
            int grown = count / 2 + count;
            if (grown >= minCapacity) {
                minCapacity = grown;
            }
            if (minCapacity < 8) {
                minCapacity = 8;
            }
            this.tags = Arrays.copyOf(tags, minCapacity);
            this.values = Arrays.copyOf(this.values, minCapacity);
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof UnknownFields)) {
            return false;
        }
        UnknownFields other = (UnknownFields) obj;
        int count = this.count;
        // Only the first count entries are compared; spare capacity past count is ignored.
        if (count == other.count) {
            int[] tags = this.tags;
            int[] otherTags = other.tags;
            for (int i = 0; i < count; i++) {
                if (tags[i] != otherTags[i]) {
                    return false;
                }
            }
            Object[] values = this.values;
            Object[] otherValues = other.values;
            int valueCount = this.count;
            for (int i = 0; i < valueCount; i++) {
                // Values compare by their own equals, so a nested UnknownFields recurses entry by
                // entry.
                if (!values[i].equals(otherValues[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        // The hash mixes count, tags and values in order over the first count entries only, so it
        // agrees with equals. An empty set hashes to (527 * 31 + 17) * 31 + 17 = 506991.
        int result = count + 527;
        int[] tags = this.tags;
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = tagsHash * 31 + tags[i];
        }
        int combined = (result * 31 + tagsHash) * 31;
        Object[] values = this.values;
        int valueCount = this.count;
        int valuesHash = 17;
        for (int i = 0; i < valueCount; i++) {
            valuesHash = valuesHash * 31 + values[i].hashCode();
        }
        return combined + valuesHash;
    }
}
