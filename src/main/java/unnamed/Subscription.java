/*
 * Immutable subscription purchase item holding a product id, an option id, product details, a
 * token, a billing period and add-on products. It has value equality, hashing and a string form
 * that lists every field.
 */
package unnamed;

import java.util.List;

public final class Subscription extends PurchaseItem {
    public final String productId;
    public final String optionId;
    public final ProductDetailsInfo productDetails;
    public final String token;
    public final PeriodInfo billingPeriod;
    public final List addOnProducts;

    public Subscription(String productId, String optionId, ProductDetailsInfo productDetails, String token, PeriodInfo billingPeriod, List addOnProducts) {
        super();
        this.productId = productId;
        this.optionId = optionId;
        this.productDetails = productDetails;
        this.token = token;
        this.billingPeriod = billingPeriod;
        this.addOnProducts = addOnProducts;
    }

    @Override
    public String getProductId() {
        return this.productId;
    }

    /**
     * All six fields must match. optionId and addOnProducts are compared by calling equals on this
     * object's values, so those two must be non-null here, while the other four go through
     * ObjectUtils.areEqual.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Subscription) {
            Subscription that = (Subscription) other;
            if (ObjectUtils.areEqual(this.productId, that.productId) && this.optionId.equals(that.optionId) && ObjectUtils.areEqual(this.productDetails, that.productDetails) && ObjectUtils.areEqual(this.token, that.token) && ObjectUtils.areEqual(this.billingPeriod, that.billingPeriod) && this.addOnProducts.equals(that.addOnProducts)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Folds the fields into a chain with factor 31: productId first, then optionId,
     * productDetails.key and token. A null billingPeriod contributes 0, and the addOnProducts hash
     * is added last. productId, productDetails and addOnProducts are dereferenced directly, so
     * they must be non-null.
     */
    @Override
    public int hashCode() {
        int h = LogPrefixes.hashWith(this.optionId, this.productId.hashCode() * 31, 31);
        int h1 = LogPrefixes.hashWith(this.productDetails.key, h, 31);
        int h2 = LogPrefixes.hashWith(this.token, h1, 31);
        PeriodInfo period = this.billingPeriod;
        return this.addOnProducts.hashCode() + (h2 + (period == null ? 0 : period.hashCode())) * 31;
    }

    @Override
    public String toString() {
        return "Subscription(productId=" + this.productId + ", optionId=" + this.optionId + ", productDetails=" + this.productDetails + ", token=" + this.token + ", billingPeriod=" + this.billingPeriod + ", addOnProducts=" + this.addOnProducts + ")";
    }
}
