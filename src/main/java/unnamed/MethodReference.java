package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** A Kotlin function reference to a method, bound to its receiver. */
public abstract class MethodReference extends FunctionReferenceImpl {
    protected MethodReference(int arity, Object receiver, Class owner, String name, String signature, int topLevel, int flags) {
        super(arity, receiver, owner, name, signature, (flags << 1) | (topLevel & 1));
    }
}
