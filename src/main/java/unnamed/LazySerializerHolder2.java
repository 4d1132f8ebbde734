package unnamed;

import kotlin.Lazy;

public final class LazySerializerHolder2 implements cg {
    public static final LazySerializerHolder2 INSTANCE = new LazySerializerHolder2();
    /**
     * Created lazily on first access; serializer() casts it to rq0.
     */
    public static final Lazy lazySerializer = q72.G(lr0.PUBLICATION, new m2(13));

    public final rq0 serializer() {
        return (rq0) lazySerializer.getValue();
    }
}
