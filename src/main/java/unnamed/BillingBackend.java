package unnamed;

/**
 * The billing service of one store.
 */
public interface BillingBackend {
}
