/*
 * Callable reference of arity three, bound to a WorkflowHandler, that forwards calls to the
 * handler's onWorkflowLoaded method.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class WorkflowLoadedReference extends MethodReference implements Function3 {
    public WorkflowLoadedReference(WorkflowHandler handler) {
        super(3, handler, WorkflowHandler.class, "onWorkflowLoaded",
                "onWorkflowLoaded(Ljava/lang/String;Lkotlin/jvm/functions/Function2;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0, 0);
    }

    /**
     * Casts the three arguments to a String, a Function2 and a Continuation, then returns whatever
     * onWorkflowLoaded returns.
     */
    @Override
    public final Object invoke(Object name, Object callback, Object continuation) {
        return ((WorkflowHandler) this.receiver).onWorkflowLoaded((String) name, (Function2) callback, (Continuation) continuation);
    }
}
