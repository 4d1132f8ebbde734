package unnamed;

/** A purchasable store item. */
public abstract class PurchaseItem {
    public abstract String getProductId();
}
