package unnamed;

/** The expanded (big text) style of a notification built by NotificationBuilder. */
public final class ExpandedTextStyle {
    public CharSequence bigText;

    /** The argument is the style's kind; 0, the only one used, is big text. */
    public ExpandedTextStyle(int kind) {
    }
}
