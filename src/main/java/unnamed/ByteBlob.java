/*
 * Keeps a private copy of some bytes, reports their count, writes them unchanged into a
 * CodedOutput and compares by content.
 */
package unnamed;

import java.util.Arrays;

/** Immutable bytes of a length-delimited value; equal when the bytes are. */
public final class ByteBlob {
    private final byte[] bytes;

    public ByteBlob(byte[] bytes) {
        // Copying means later changes to the caller's array cannot alter the bytes, equality or
        // hash.
        this.bytes = bytes.clone();
    }

    public final int size() {
        return this.bytes.length;
    }

    public final void writeTo(CodedOutput output) {
        // Writes only the raw bytes, with no tag or length prefix.
        output.writeRawBytes(this.bytes, 0, this.bytes.length);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ByteBlob && Arrays.equals(this.bytes, ((ByteBlob) obj).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }
}
