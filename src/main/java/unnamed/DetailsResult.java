package unnamed;

import java.util.List;

/**
 * The result of a product details query: the details found and the products that could not be
 * fetched.
 */
public final class DetailsResult {
    public final List productDetails;
    public final List unfetchedProducts;

    public DetailsResult(List productDetails, List unfetchedProducts) {
        this.productDetails = productDetails;
        this.unfetchedProducts = unfetchedProducts;
    }
}
