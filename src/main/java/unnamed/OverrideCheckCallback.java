package unnamed;

/**
 * Waits for the billing override value a license tester may set for a request. A positive
 * override ends the request with that code; otherwise, or when the value can't be read, the
 * request takes its normal path.
 */
public final class OverrideCheckCallback {
    public final BillingLogger logger;
    public final int requestCode;
    public final OutcomeConsumer resultConsumer;
    public final Runnable onNoOverride;

    public OverrideCheckCallback(BillingLogger logger, int requestCode, OutcomeConsumer resultConsumer, Runnable onNoOverride) {
        this.logger = logger;
        this.requestCode = requestCode;
        this.resultConsumer = resultConsumer;
        this.onNoOverride = onNoOverride;
    }

    /** The override value could not be read: logged, then the normal path runs. */
    public void onFailure(Throwable failure) {
        BillingLog.warn("BillingClient", "Could not read the billing override value: " + failure);
        onNoOverride.run();
    }
}
