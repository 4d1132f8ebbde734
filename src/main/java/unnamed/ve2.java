package unnamed;

/**
 * A web billing price: a = amount in micros, b = currency code. Built by WebBillingPriceSerializer:
 * seen must hold both (3).
 */
public final class ve2 {
    public final long a;
    public final String b;

    public ve2(long amountMicros, String currency, int seen) {
        if ((seen & 3) != 3) {
            PurchasesHelpers.throwMissingFields(seen, 3, WebBillingPriceSerializer.INSTANCE.getDescriptor());
        }
        this.a = amountMicros;
        this.b = currency;
    }
}
