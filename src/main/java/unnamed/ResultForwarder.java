package unnamed;

/** Forwards the results of its registry to a target; TaskRunnable2 kind 2 registers the forwarding. */
public final class ResultForwarder {
    public final ResultRegistry registry;

    public ResultForwarder(ResultRegistry registry) {
        this.registry = registry;
    }

    public static void deliver(ResultTarget target, ResultForwarder forwarder, Object first, Object second) {
        target.onResult(first, second);
    }
}
