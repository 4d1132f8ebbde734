package unnamed;

import android.os.IBinder;

/**
 * The account a sign-in resolved: its status and the binder of its account accessor.
 */
public final class ResolveAccountResult {
    public final ConnectionStatus status;
    public final IBinder accountAccessorBinder;

    public ResolveAccountResult(ConnectionStatus status, IBinder accountAccessorBinder) {
        this.status = status;
        this.accountAccessorBinder = accountAccessorBinder;
    }
}
