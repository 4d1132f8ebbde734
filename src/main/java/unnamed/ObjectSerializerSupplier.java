package unnamed;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

/**
 * Builds LazySerializerHolder2's serializer on first use (kind 13, the only kind used): the object
 * serializer of its instance.
 */
public final class ObjectSerializerSupplier implements Function0 {
    public ObjectSerializerSupplier(int kind) {
    }

    @Override
    public Object invoke() {
        return new ObjectSerializer(LazySerializerHolder2.class.getName(), LazySerializerHolder2.INSTANCE, new Annotation[0]);
    }
}
