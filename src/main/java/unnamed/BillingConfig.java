package unnamed;

/**
 * Configuration a store's billing backend is created with.
 */
public final class BillingConfig {
}
