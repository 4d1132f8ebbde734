package unnamed;

/** A unit of work on the event store's database; call runs it and returns its result. */
public interface DatabaseWork {
    Object call();
}
