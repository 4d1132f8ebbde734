package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the main-thread Handler, which its users create lazily under lock.
 */
public final class MainThreadExecutor {
    public final Object lock = new Object();
    public volatile Handler mainHandler;

    /** An asynchronous Handler on looper where the platform has one (API 28), else a plain one. */
    public static Handler createAsyncHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler.createAsync(looper);
        }
        return new Handler(looper);
    }
}
