package unnamed;

/**
 * Something a PurchasesHelpers subclass is built on.
 */
public interface Dependency {
}
