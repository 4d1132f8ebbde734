package unnamed;

import kotlin.Lazy;

/**
 * Thread-safe lazily-initialized serializer holder.
 */
public final class LazySerializerHolder implements SerializerProvider {
    public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();
    /**
     * Built on the first serializer() call; later calls return that cached value.
     */
    public static final Lazy serializerLazy = MathUtils.lazy(LazyInitMode.PUBLICATION, new BoundedCache(0));

    public final TypeSerializer serializer() {
        return (TypeSerializer) serializerLazy.getValue();
    }
}
