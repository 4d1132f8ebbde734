package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A suspended continuation and the dispatcher it resumes on.
 */
public final class ResumableContinuation {
    public final CoroutineDispatcher dispatcher;
    private final Continuation<Object> delegate;

    public ResumableContinuation(CoroutineDispatcher dispatcher, Continuation<Object> delegate) {
        this.dispatcher = dispatcher;
        this.delegate = delegate;
    }

    /**
     * Resumes with value. Called from a block of the given dispatcher: if that is this
     * continuation's own dispatcher, it resumes at once on the calling thread; otherwise the
     * resumption is dispatched.
     */
    public void resumeUndispatched(CoroutineDispatcher caller, Object value) {
        if (caller == dispatcher) {
            delegate.resumeWith(value);
        } else {
            dispatcher.dispatch(delegate.getContext(), () -> delegate.resumeWith(value));
        }
    }
}
