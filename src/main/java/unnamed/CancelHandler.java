/*
 * Runs one cancellation action on a stored handle and names that action in toString; kind selects
 * both. Kind 0 cancels a ScheduledFuture without interrupting it. Kind 1 passes the cause to a
 * CancelCallback. Any other kind disposes a DisposableHandle.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancelHandler implements CancellationHandler {
    public final int kind;
    public final Object handle;

    /**
     * handle must match kind, because invoke casts it and a mismatch throws ClassCastException.
     */
    public CancelHandler(int kind, Object handle) {
        this.kind = kind;
        this.handle = handle;
    }

    @Override
    public final void invoke(Throwable cause) {
        Object handle = this.handle;
        switch (this.kind) {
            case 0:
                ((ScheduledFuture) handle).cancel(false);
                return;
            case 1:
                ((CancelCallback) handle).invoke(cause);
                return;
            default:
                ((DisposableHandle) handle).dispose();
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "CancelFutureOnCancel[" + this.handle + ']';
            case 1:
                return "CancelHandler.UserSupplied[" + CancelCallback.class.getSimpleName() + "@" + DebugStrings.identityHex(this) + ']';
            default:
                return "DisposeOnCancel[" + this.handle + ']';
        }
    }
}
