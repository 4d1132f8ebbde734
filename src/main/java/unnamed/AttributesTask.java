/*
 * Runnable that passes its attributes to the target's onAttributes on whichever thread runs it;
 * kind is stored but not read here.
 */
package unnamed;

/** Task of kind 24: hands the attributes to their target. */
public final class AttributesTask implements Runnable {
    public final int kind;
    public final AttributesTarget target;
    public final Attributes attributes;

    public AttributesTask(int kind, AttributesTarget target, Attributes attributes) {
        this.kind = kind;
        this.target = target;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        this.target.onAttributes(this.attributes);
    }
}
