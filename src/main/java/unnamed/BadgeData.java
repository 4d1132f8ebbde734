package unnamed;

/**
 * A badge on a component. Built by BadgeSerializer: seen must hold all three elements (7).
 */
public final class BadgeData {
    public final StackComponent stack;
    public final BadgeStyle style;
    public final BadgeAlignment alignment;

    public BadgeData(int seen, StackComponent stack, BadgeStyle style, BadgeAlignment alignment) {
        if ((seen & 7) != 7) {
            PurchasesHelpers.throwMissingFields(seen, 7, BadgeSerializer.INSTANCE.getDescriptor());
        }
        this.stack = stack;
        this.style = style;
        this.alignment = alignment;
    }
}
