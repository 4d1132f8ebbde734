package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-thread Handler, which its users create lazily under lock.
 */
public final class MainThreadExecutor {
    public final Object lock = new Object();
    public volatile Handler mainHandler;

    /** An asynchronous Handler on the looper, as ChoreographerHolder makes it. */
    public static Handler createAsyncHandler(Looper looper) {
        return ChoreographerHolder.createHandler(looper);
    }
}
