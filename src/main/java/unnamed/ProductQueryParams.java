package unnamed;

import java.util.List;

/**
 * Parameters of a product-details query: the products asked for, in order.
 */
public final class ProductQueryParams {
    public final List<ProductEntry> productList;

    public ProductQueryParams(ProductListBuilder builder) {
        this.productList = builder.productList;
    }
}
