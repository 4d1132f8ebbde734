package unnamed;

public interface ConfigHolder {
    /**
     * Companion always refers to the single value eg.a.
     */
    public static final eg Companion = eg.a;
}
