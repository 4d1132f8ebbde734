package unnamed;

/**
 * Message formatting: each %s in the template takes the next argument, in order.
 */
public final class TextFormat {
    private TextFormat() {
    }

    public static String format(String template, Object... args) {
        StringBuilder out = new StringBuilder(template.length() + 16 * args.length);
        int start = 0;
        for (Object arg : args) {
            int at = template.indexOf("%s", start);
            if (at == -1) {
                break;
            }
            out.append(template, start, at).append(arg);
            start = at + 2;
        }
        return out.append(template, start, template.length()).toString();
    }
}
