package unnamed;

/**
 * How a purchase button takes the purchase.
 */
public enum ButtonMethod {
    IN_APP_CHECKOUT, WEB_CHECKOUT, WEB_PRODUCT_SELECTION, UNKNOWN
}
