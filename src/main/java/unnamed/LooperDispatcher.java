package unnamed;

import android.os.Looper;

public final class LooperDispatcher {
    /**
     * Shared default that pairs a fresh g with the main looper.
     */
    public static final LooperDispatcher DEFAULT = new LooperDispatcher(new g(), Looper.getMainLooper());
    public final g lock;
    public final Looper looper;

    public LooperDispatcher(g lock, Looper looper) {
        this.lock = lock;
        this.looper = looper;
    }
}
