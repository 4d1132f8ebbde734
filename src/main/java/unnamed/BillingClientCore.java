package unnamed;

/**
 * The billing client's connection state, read under its own lock: 0 disconnected, 1 connecting,
 * 2 connected, 3 closed. There is no store billing service here, so a started connection stays
 * connecting until it is ended.
 */
public final class BillingClientCore {
    public final Object lock = new Object();
    public int connectionState;

    public boolean isReady() {
        synchronized (lock) {
            return connectionState == 2;
        }
    }

    public void startConnection() {
        synchronized (lock) {
            connectionState = 1;
        }
    }

    public void endConnection() {
        synchronized (lock) {
            connectionState = 3;
        }
    }
}
