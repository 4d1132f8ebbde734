package unnamed;

/**
 * A request that queries products with the given parameters.
 */
public final class ProductRequest extends PurchasesHelpers {
    public final ProductQueryParams queryParams;

    public ProductRequest(ProductQueryParams queryParams) {
        this.queryParams = queryParams;
    }
}
