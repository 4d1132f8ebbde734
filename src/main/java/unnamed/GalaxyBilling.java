package unnamed;

/**
 * Galaxy Store billing. A stand-in: this build has no Galaxy billing service, so nothing is ever paid.
 */
public final class GalaxyBilling implements BillingBackend {
    public final int kind;

    public GalaxyBilling(int kind) {
        this.kind = kind;
    }
}
