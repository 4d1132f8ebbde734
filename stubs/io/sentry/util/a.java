// Stand-in for Sentry's throwable helper: t keeps a caught interrupt, setting the thread's interrupt flag again.
package io.sentry.util;

public final class a {
    private a() {
    }

    public static void t(Throwable throwable) {
        if (throwable instanceof InterruptedException) {
            Thread.currentThread().interrupt();
        }
    }
}
