/*
 * Provides one shared ValueSerializer, built on first use by an ObjectSerializerSupplier of kind
 * 13. PUBLICATION mode lets concurrent first calls each build one, but every caller gets the first
 * value stored.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class LazySerializerHolder2 implements SerializerProvider {
    public static final LazySerializerHolder2 INSTANCE = new LazySerializerHolder2();
    /**
     * Created lazily on first access; serializer() casts it to ValueSerializer.
     */
    public static final Lazy lazySerializer = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ObjectSerializerSupplier(13));

    public final ValueSerializer serializer() {
        return (ValueSerializer) lazySerializer.getValue();
    }
}
