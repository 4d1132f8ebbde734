package unnamed;

/**
 * Message formatting: each %s in the template takes the next argument, in order.
 */
public final class TextFormat {
    private TextFormat() {
    }

    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
