package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * The pill shape object; its serializer is built on first use (ValueSupplier2 kind 16).
 */
public final class PillShape {
    public static final PillShape INSTANCE = new PillShape();
    private static final Lazy serializerLazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new ValueSupplier2(16));

    private PillShape() {
    }

    public final ValueSerializer serializer() {
        return (ValueSerializer) serializerLazy.getValue();
    }
}
