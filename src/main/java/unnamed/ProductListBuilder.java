package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the products of a product-details query. An empty list leaves productList unset.
 */
public final class ProductListBuilder {
    public List<ProductEntry> productList;

    public ProductListBuilder(int kind) {
    }

    public void setProductList(List<ProductEntry> products) {
        this.productList = products.isEmpty() ? null : new ArrayList<>(products);
    }
}
