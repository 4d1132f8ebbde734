package unnamed;

/**
 * Takes the outcome a billing request ends with.
 */
public interface OutcomeConsumer {
    void accept(BillingOutcome outcome);
}
