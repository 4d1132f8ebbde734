/*
 * Holds a list of listeners and tears each one down when clear runs. The teardown resets and locks
 * the listener's slot, detaches any registration, and checks that the slot still names this
 * listener as owner before clearing its flags. When every listener passes, the backing array is
 * nulled and the count is set to zero. If a check fails, clear returns at once, which leaves the
 * count and the later listeners as they were.
 */
package unnamed;

public class ListenerRegistry extends BaseJob {
    public static final Dispatcher DEFAULT_DISPATCHER = new Dispatcher(1);
    public final ListenerList listeners = new ListenerList();
    public boolean disposed = false;

    @Override
    public final void clear() {
        ListenerList listenerList = this.listeners;
        // The count is read once, so listeners appended while the loop runs are not visited.
        int count = listenerList.count;
        for (int i = 0; i < count; i++) {
            Listener listener = (Listener) listenerList.elements[i];
            ListenerSlot listenerSlot = listener.slot;
            listenerSlot.reset();
            listenerSlot.locked = true;
            Registration registration = listener.registration;
            if (registration != null) {
                listener.detach(registration);
            }
            Listener owner = listenerSlot.owner;
            if (owner == null) {
                Failures.illegalState("No listener register");
                return;
            }
            if (owner != listener) {
                io.sentry.w.g("Attempting to unregister the wrong listener");
                return;
            }
            listenerSlot.owner = null;
            listenerSlot.finished = true;
            listenerSlot.registered = false;
            listenerSlot.locked = false;
            listenerSlot.waiting = false;
        }
        int size = listenerList.count;
        Object[] elements = listenerList.elements;
        // Nulling the used slots drops the references, so the removed listeners can be garbage
        // collected.
        for (int i = 0; i < size; i++) {
            elements[i] = null;
        }
        listenerList.count = 0;
    }
}
