package unnamed;

/**
 * Collects one product of a product-details query. The flag argument is ignored.
 */
public final class ProductBuilder {
    public final int kind;
    public String productId;
    public String productType;

    public ProductBuilder(int kind, boolean flag) {
        this.kind = kind;
    }
}
