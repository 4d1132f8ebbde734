package unnamed;

/**
 * Base of objects that hold registrations; clear() drops all of them.
 */
public abstract class BaseJob {
    public abstract void clear();
}
