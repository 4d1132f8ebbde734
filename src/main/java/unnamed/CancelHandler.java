package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancelHandler implements uh {
    public final int kind;
    public final Object handle;

    public CancelHandler(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }

    /**
     * cause is passed on only for kind 1; kinds 0 and 2 ignore it.
     */
    @Override // unnamed.uh
    public final void a(Throwable cause) {
        int kind = this.kind;
        Object handle = this.handle;
        switch (kind) {
            case 0:
                ((ScheduledFuture) handle).cancel(false);
                return;
            case 1:
                ((ri0) handle).invoke(cause);
                return;
            default:
                ((k10) handle).b();
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "CancelFutureOnCancel[" + ((ScheduledFuture) this.handle) + ']';
            case 1:
                // The identity shown comes from this handler, not from the wrapped handle.
                return "CancelHandler.UserSupplied[" + ri0.class.getSimpleName() + "@" + ix.H(this) + ']';
            default:
                return "DisposeOnCancel[" + ((k10) this.handle) + ']';
        }
    }
}
