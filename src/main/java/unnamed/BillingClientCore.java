package unnamed;

/**
 * The billing client's shared state: its event logger and the relay that forwards purchase
 * updates to the app's listener.
 */
public class BillingClientCore {
    public final BillingLogger logger;
    public final BroadcastRelay broadcastRelay;

    public BillingClientCore(BillingLogger logger, BroadcastRelay broadcastRelay) {
        this.logger = logger;
        this.broadcastRelay = broadcastRelay;
    }

    /** Logs a failed operation through the client's event logger. */
    public void logFailure(int eventType, int operation, BillingOutcome outcome) {
        logger.logResult(eventType, operation, outcome);
    }
}
