/*
 * Holds a product's details keyed by one string; equality, hashing and the text form all use only
 * that key.
 */
package unnamed;

/** A product's store details, identified by their key. */
public final class ProductDetailsInfo {
    public final String key;

    public ProductDetailsInfo(String key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ProductDetailsInfo && ObjectUtils.areEqual(this.key, ((ProductDetailsInfo) other).key);
    }

    @Override
    public int hashCode() {
        // A null key hashes to 0, which keeps hashCode consistent with the null-tolerant equals.
        return this.key == null ? 0 : this.key.hashCode();
    }

    @Override
    public String toString() {
        return "ProductDetailsInfo(key=" + this.key + ")";
    }
}
