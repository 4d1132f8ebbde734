package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Dispatches tasks to a Handler's looper. With invokeImmediately, a task dispatched from that
 * looper's own thread runs at once.
 */
public final class HandlerDispatcher extends BaseDispatcher {
    public final Handler handler;
    private final boolean invokeImmediately;

    public HandlerDispatcher(Handler handler, boolean invokeImmediately) {
        this.handler = handler;
        this.invokeImmediately = invokeImmediately;
    }

    @Override
    public boolean needsDispatch(BaseDispatcher context) {
        return !invokeImmediately || Looper.myLooper() != handler.getLooper();
    }

    @Override
    public void dispatch(BaseDispatcher context, Runnable task) {
        handler.post(task);
    }
}
