package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument action chosen by kind. Kind 23 is the store's corruption handler that replaces
 * nothing: the read failure it receives is thrown on.
 */
public final class IndexedAction implements Function1<Throwable, Object> {
    public final int kind;

    public IndexedAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Throwable failure) {
        throw ChoreographerHolder.rethrow(failure);
    }
}
