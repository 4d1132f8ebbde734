/*
 * Maps enum ordinals to small case numbers for switches over PaymentMode and ProductType.
 * FREE_TRIAL, SINGLE_PAYMENT and DISCOUNTED_RECURRING_PAYMENT get 1 to 3, and SUBS gets 1. Any
 * other constant stays 0.
 */
package unnamed;

public abstract class PurchaseTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$PaymentMode;
    public static final int[] $SwitchMap$unnamed$ProductType;

    static {
        int[] paymentModes = new int[PaymentMode.values().length];
        try {
            // NoSuchFieldError is swallowed, so a constant missing from the enum at run time just
            // leaves the table entries at 0.
            paymentModes[PaymentMode.FREE_TRIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentModes[PaymentMode.SINGLE_PAYMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentModes[PaymentMode.DISCOUNTED_RECURRING_PAYMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$PaymentMode = paymentModes;
        int[] productTypes = new int[ProductType.values().length];
        try {
            productTypes[ProductType.SUBS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ProductType = productTypes;
    }
}
