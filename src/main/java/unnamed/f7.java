package unnamed;

/** Task of kind 24: hands the attributes to their target. */
public final class f7 implements Runnable {
    public final int kind;
    public final k51 target;
    public final Attributes attributes;

    public f7(int kind, k51 target, Attributes attributes) {
        this.kind = kind;
        this.target = target;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        this.target.onAttributes(this.attributes);
    }
}
