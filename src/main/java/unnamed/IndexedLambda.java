package unnamed;

import kotlin.jvm.functions.Function1;

/** A function chosen by kind. Kind 29 writes a byte as two lower-case hex digits. */
public final class IndexedLambda implements Function1<Object, Object> {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 29) {
            return String.format("%02x", (Byte) value);
        }
        throw new IllegalStateException("Unknown kind " + kind);
    }
}
