package unnamed;

/**
 * Play Store billing. A stand-in: this build has no Play billing service, so nothing is ever paid.
 */
public final class PlayStoreBilling implements BillingBackend {

    public PlayStoreBilling(int kind, BillingConfig config) {
    }
}
