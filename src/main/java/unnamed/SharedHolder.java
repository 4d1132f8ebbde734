package unnamed;

/**
 * The object PurchasesHelpers shares as its default holder.
 */
public final class SharedHolder {
}
