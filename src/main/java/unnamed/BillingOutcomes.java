package unnamed;

/**
 * Builds billing outcomes, and holds the shared ones.
 */
public final class BillingOutcomes {
    /** A call the billing service did not answer in time (response code -3). */
    public static final BillingOutcome TIMEOUT = of(-3, "The billing service did not answer in time.");

    private BillingOutcomes() {
    }

    public static BillingOutcome of(int responseCode, String debugMessage) {
        return new BillingOutcome(responseCode, debugMessage);
    }
}
