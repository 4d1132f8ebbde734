/*
 * Callback contract for receiving update events and for being closed.
 */
package unnamed;

public interface Listener2 {
    void close();

    void update(UpdateEvent event);
}
