package unnamed;

/**
 * A web billing price: its amount in micros and its currency code. Built by WebBillingPriceSerializer:
 * seen must hold both (3).
 */
public final class WebBillingPrice {
    public final long amountMicros;
    public final String currency;

    public WebBillingPrice(long amountMicros, String currency, int seen) {
        if ((seen & 3) != 3) {
            PurchasesHelpers.throwMissingFields(seen, 3, WebBillingPriceSerializer.INSTANCE.getDescriptor());
        }
        this.amountMicros = amountMicros;
        this.currency = currency;
    }
}
