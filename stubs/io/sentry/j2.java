// Stand-in for Sentry's propagation-context lambdas: kind 1 puts the given context on the scope.
package io.sentry;

public final class j2 implements Scope.IWithPropagationContext {
    public final IScope scope;
    public final PropagationContext context;

    public j2(IScope scope, PropagationContext context, int kind) {
        this.scope = scope;
        this.context = context;
    }

    @Override
    public void accept(PropagationContext current) {
        scope.setPropagationContext(context);
    }
}
