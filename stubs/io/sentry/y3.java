// Stand-in for Sentry's tracer: the state its span-finished callback reads (q collector, f finish status,
// r transaction options), C() all children finished, l() schedule the idle finish, s(status, time) finish.
package io.sentry;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class y3 implements ITransaction {
    /** Gets each finished span; null when performance is not collected. */
    public Collector q;
    public final FinishStatus f = new FinishStatus();
    public final Options r = new Options();
    public final List<a4> children = new CopyOnWriteArrayList<>();
    public volatile boolean finished;
    public volatile String status;

    public interface Collector {
        void d(a4 span);
    }

    /** a: finish was asked for while children ran; b: the status to finish with. */
    public static final class FinishStatus {
        public boolean a;
        public String b;
    }

    /** g: idle timeout in milliseconds (null: not an idle transaction); f: wait for all children before finishing. */
    public static final class Options {
        public Long g;
        public boolean f;
    }

    public boolean C() {
        for (a4 child : children) {
            if (!child.finished) {
                return false;
            }
        }
        return true;
    }

    /** Finishes on the main thread once the idle timeout has passed. */
    public void l() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> s(f.b, null), r.g);
    }

    public void s(String status, Object timestamp) {
        this.status = status;
        this.finished = true;
    }
}
