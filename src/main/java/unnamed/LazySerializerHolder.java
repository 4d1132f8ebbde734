/*
 * Hands out one shared ValueSerializer, created on the first serializer() call from
 * ValueSupplier2(0) and reused afterwards.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Thread-safe lazily-initialized serializer holder.
 */
public final class LazySerializerHolder implements SerializerProvider {
    public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();
    /**
     * With PUBLICATION mode, racing first calls may each run the supplier, but every caller
     * receives the first value stored.
     */
    public static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ValueSupplier2(0));

    public final ValueSerializer serializer() {
        return (ValueSerializer) serializerLazy.getValue();
    }
}
