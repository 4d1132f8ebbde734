package unnamed;

import android.os.Looper;

public final class LooperDispatcher {
    /**
     * Shared default that pairs a fresh DispatcherLock with the main looper.
     */
    public static final LooperDispatcher DEFAULT = new LooperDispatcher(new DispatcherLock(), Looper.getMainLooper());
    public final DispatcherLock lock;
    public final Looper looper;

    public LooperDispatcher(DispatcherLock lock, Looper looper) {
        this.lock = lock;
        this.looper = looper;
    }
}
