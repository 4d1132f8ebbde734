package unnamed;

/**
 * One product of a product-details query: its id and type.
 */
public final class ProductEntry {
    public final String productId;
    public final String productType;

    public ProductEntry(ProductBuilder builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
    }
}
