package unnamed;

/**
 * The slot a listener is registered in: its owner and the state flags of the registration.
 */
public final class ListenerSlot {
    public Listener owner;
    public boolean locked;
    public boolean finished;
    public boolean registered;
    public boolean waiting;

    /** Clears the state flags; the owner and the lock stay. */
    public void reset() {
        finished = false;
        registered = false;
        waiting = false;
    }
}
