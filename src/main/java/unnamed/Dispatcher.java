package unnamed;

/**
 * A dispatch mode, identified by its kind.
 */
public final class Dispatcher {
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }
}
