package unnamed;

/** Builds a message in place; a frozen message is first swapped for a mutable copy. */
public abstract class MessageBuilder {
    public ProtoMessage builder;

    public MessageBuilder(ProtoMessage message) {
        this.builder = message;
    }

    public final void ensureBuilder() {
        if (!this.builder.mutable) {
            this.builder = this.builder.mutableCopy();
        }
    }
}
