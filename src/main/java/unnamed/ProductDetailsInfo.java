package unnamed;

/** A product's store details, identified by their key. */
public final class ProductDetailsInfo {
    public final String key;

    public ProductDetailsInfo(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "ProductDetailsInfo(key=" + this.key + ")";
    }
}
