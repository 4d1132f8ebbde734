package unnamed;

/**
 * A price: its display text, its amount in millionths of the currency unit, and the currency code.
 */
public final class PriceInfo {
    public final String formatted;
    public final long amountMicros;
    public final String currencyCode;

    public PriceInfo(String formatted, long amountMicros, String currencyCode) {
        this.formatted = formatted;
        this.amountMicros = amountMicros;
        this.currencyCode = currencyCode;
    }
}
