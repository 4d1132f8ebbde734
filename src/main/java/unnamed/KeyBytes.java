package unnamed;

/**
 * A 32-byte key, held as given.
 */
public final class KeyBytes {
    public final byte[] bytes;

    public KeyBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
