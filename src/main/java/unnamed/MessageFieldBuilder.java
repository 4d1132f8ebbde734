/*
 * Wraps a ProtoMessage in an inherited builder and exposes typed writes of two int fields, a long
 * and a string, plus clears for the long and the string. Each method calls ensureBuilder() and
 * then passes the builder, cast to FocusMessageFactory, to a static FocusMessageFactory method.
 */
package unnamed;

public final class MessageFieldBuilder extends MessageBuilder {

    public final void setIntValue(int value) {
        // ensureBuilder() runs before the cast and write in every method here; a new setter should
        // keep that order.
        ensureBuilder();
        FocusMessageFactory.setIntValue((FocusMessageFactory) builder, value);
    }

    public final void setSecondIntValue(int value) {
        ensureBuilder();
        FocusMessageFactory.setSecondIntValue((FocusMessageFactory) builder, value);
    }

    public final void setLongValue(long value) {
        ensureBuilder();
        FocusMessageFactory.setLongValue((FocusMessageFactory) builder, value);
    }

    public final void clearLongValue() {
        ensureBuilder();
        FocusMessageFactory.clearLongValue((FocusMessageFactory) builder);
    }

    public final void setStringValue(String value) {
        ensureBuilder();
        FocusMessageFactory.setStringValue((FocusMessageFactory) builder, value);
    }

    public final void clearStringValue() {
        ensureBuilder();
        FocusMessageFactory.clearStringValue((FocusMessageFactory) builder);
    }

    public MessageFieldBuilder(ProtoMessage message) {
        super(message);
    }
}
