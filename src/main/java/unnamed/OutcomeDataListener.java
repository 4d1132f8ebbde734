package unnamed;

/**
 * Receives the outcome of a billing call and its data (null when there is none).
 */
public interface OutcomeDataListener {
    void onResult(BillingOutcome outcome, Object data);
}
