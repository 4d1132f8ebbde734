package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument function chosen by kind; kind 29 writes a byte as two lower-case hex digits. */
public final class IndexedLambda implements Function1<Object, Object> {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return String.format("%02x", value);
    }
}
