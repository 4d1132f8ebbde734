package unnamed;

/**
 * Collects one product of a product-details query. The flag argument is ignored.
 */
public final class ProductBuilder {
    public String productId;
    public String productType;

    public ProductBuilder(int kind, boolean flag) {
    }
}
