package unnamed;

/** The expanded form of a notification: a long text shown in full (kind 0, big text). */
public final class ExpandedTextStyle {
    public final int kind;
    public CharSequence bigText;

    public ExpandedTextStyle(int kind) {
        this.kind = kind;
    }
}
