package unnamed;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;

/**
 * Builds LazySerializerHolder2's serializer on first use (kind 13, the only kind used): the object
 * serializer of its instance.
 */
public final class m2 implements Function0 {
    public m2(int kind) {
    }

    @Override
    public Object invoke() {
        return new t40(LazySerializerHolder2.class.getName(), LazySerializerHolder2.INSTANCE, new Annotation[0]);
    }
}
