package unnamed;

/**
 * A component's size: its width and height as given (for example "fit" or "fill").
 */
public final class ComponentSize {
    public final String width;
    public final String height;

    public ComponentSize(int seen, String width, String height) {
        if ((seen & 3) != 3) {
            PurchasesHelpers.throwMissingFields(seen, 3, ComponentSizeSerializer.INSTANCE.getDescriptor());
        }
        this.width = width;
        this.height = height;
    }
}
