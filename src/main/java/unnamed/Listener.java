package unnamed;

/**
 * A listener registered in a slot, with the registration that attaches it.
 */
public class Listener {
    public final ListenerSlot slot;
    public Registration registration;

    public Listener(ListenerSlot slot, Registration registration) {
        this.slot = slot;
        this.registration = registration;
    }

    /** Ends the registration and lets go of it. */
    public void detach(Registration registration) {
        registration.active = false;
        this.registration = null;
    }
}
