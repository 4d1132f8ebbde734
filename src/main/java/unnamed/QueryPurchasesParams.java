package unnamed;

/**
 * Parameters of a purchases query: the product type ("inapp" or "subs").
 */
public final class QueryPurchasesParams {
    public final String productType;

    public QueryPurchasesParams(ProductTypeBuilder builder) {
        this.productType = builder.productType;
    }
}
