// Stand-in for Sentry's thread checker: c() tells whether the caller runs on the main thread.
package io.sentry;

import android.os.Looper;

public final class ThreadChecker {
    public boolean c() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
