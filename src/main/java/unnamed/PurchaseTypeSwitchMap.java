package unnamed;

public abstract class PurchaseTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$b11;
    public static final int[] $SwitchMap$unnamed$ed1;

    static {
        // Maps enum ordinals to case numbers starting at 1. Constants left at 0 take the default
        // branch. Each catch keeps the table usable if that constant is absent at run time.
        int[] paymentModes = new int[b11.values().length];
        try {
            paymentModes[b11.FREE_TRIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentModes[b11.SINGLE_PAYMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            paymentModes[b11.DISCOUNTED_RECURRING_PAYMENT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$b11 = paymentModes;
        int[] productTypes = new int[ed1.values().length];
        try {
            productTypes[ed1.SUBS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$ed1 = productTypes;
    }
}
