package unnamed;

import kotlin.coroutines.Continuation;

/**
 * A suspended continuation and the dispatcher it resumes on.
 */
public final class ResumableContinuation {
    public final BaseDispatcher dispatcher;
    private final Continuation<Object> delegate;

    public ResumableContinuation(BaseDispatcher dispatcher, Continuation<Object> delegate) {
        this.dispatcher = dispatcher;
        this.delegate = delegate;
    }

    /**
     * Resumes with value. Called from a task of the given dispatcher: if that is this
     * continuation's own dispatcher, it resumes at once on the calling thread; otherwise the
     * resumption is dispatched.
     */
    public void resumeUndispatched(BaseDispatcher caller, Object value) {
        if (caller == dispatcher) {
            delegate.resumeWith(value);
        } else {
            dispatcher.dispatch(dispatcher, () -> delegate.resumeWith(value));
        }
    }
}
