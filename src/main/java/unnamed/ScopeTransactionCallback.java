package unnamed;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.f;

/**
 * Binds a transaction to a scope that holds none. Kind 8 binds the given transaction; kind 11 the
 * transaction of the given gesture listener.
 */
public final class ScopeTransactionCallback implements Scope.IWithTransaction {
    public final int kind;
    public final Object target;
    public final IScope scope;

    public ScopeTransactionCallback(int kind, Object target, IScope scope) {
        this.kind = kind;
        this.target = target;
        this.scope = scope;
    }

    @Override
    public void accept(ITransaction current) {
        if (current != null) {
            return;
        }
        scope.setTransaction(kind == 8 ? (ITransaction) target : ((f) target).activeTransaction);
    }
}
