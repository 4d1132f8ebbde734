package unnamed;

/**
 * A 32-byte key, held as given.
 */
public final class hy {
    public final byte[] bytes;

    public hy(byte[] bytes) {
        this.bytes = bytes;
    }
}
