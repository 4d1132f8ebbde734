package unnamed;

/**
 * Receives the outcome of a product details query and its result.
 */
public interface DetailsListener {
    void onDetails(BillingOutcome outcome, DetailsResult result);
}
