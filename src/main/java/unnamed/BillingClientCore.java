package unnamed;

/**
 * The billing client's connection state, read under its own lock: 0 disconnected, 1 connecting,
 * 2 connected, 3 closed. There is no store billing service here, so a started connection stays
 * connecting until it is ended. Its events go to logger, and purchase updates to the listener
 * set on broadcastRelay.
 */
public final class BillingClientCore {
    public final Object lock = new Object();
    public int connectionState;
    public final BillingLogger logger = new BillingLogger();
    public final BroadcastRelay broadcastRelay = new BroadcastRelay();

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

    /** Logs a failed operation through the client's event logger. */
    public void logFailure(int eventType, int operation, BillingOutcome outcome) {
        logger.logResult(eventType, operation, outcome);
    }
}
