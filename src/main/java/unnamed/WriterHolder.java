package unnamed;

/** Carries the output that messages write their fields to. */
public final class WriterHolder {
    public final CodedOutput output;

    public WriterHolder(CodedOutput output) {
        this.output = output;
    }
}
