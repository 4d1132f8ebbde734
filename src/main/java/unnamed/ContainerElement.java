package unnamed;

import java.nio.ByteBuffer;

/**
 * One element of an "RC" container: a 24-byte id, a type, and a read-only view of its content.
 */
public final class ContainerElement {
    public final byte[] id;
    public final ByteBuffer content;
    public final int type;

    public ContainerElement(byte[] id, ByteBuffer content, int type) {
        this.id = id;
        this.content = content;
        this.type = type;
    }

    public ByteBuffer bytes() {
        return this.content;
    }
}
