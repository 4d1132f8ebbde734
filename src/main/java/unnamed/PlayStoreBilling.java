package unnamed;

/**
 * Play Store billing. A stand-in: this build has no Play billing service, so nothing is ever paid.
 */
public final class PlayStoreBilling implements BillingBackend {
    public final int kind;
    public final BillingConfig config;

    public PlayStoreBilling(int kind, BillingConfig config) {
        this.kind = kind;
        this.config = config;
    }
}
