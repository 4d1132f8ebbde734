package unnamed;

/**
 * Collects the product type of a purchases query.
 */
public final class ProductTypeBuilder {
    public String productType;

    public ProductTypeBuilder(int kind) {
    }
}
