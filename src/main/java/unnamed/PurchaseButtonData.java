package unnamed;

/**
 * A purchase button. Built by PurchaseButtonSerializer: seen must hold stack (1); the optional
 * elements are null when absent.
 */
public final class PurchaseButtonData {
    public final StackComponent stack;
    public final ButtonAction action;
    public final ButtonMethod method;
    public final String name;

    public PurchaseButtonData(int seen, StackComponent stack, ButtonAction action, ButtonMethod method, String name) {
        if ((seen & 1) != 1) {
            PurchasesHelpers.throwMissingFields(seen, 1, PurchaseButtonSerializer.INSTANCE.getDescriptor());
        }
        this.stack = stack;
        this.action = action;
        this.method = method;
        this.name = name;
    }
}
