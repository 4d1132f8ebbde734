package unnamed;

/**
 * A component's size as the paywall gives it (for example "fit" or "fill").
 */
public final class ComponentSize {
    public final String value;

    public ComponentSize(String value) {
        this.value = value;
    }
}
