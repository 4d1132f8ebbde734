package unnamed;

/**
 * Receives the outcome of a billing call that returns no data.
 */
public interface OutcomeListener {
    void onResult(BillingOutcome outcome);
}
