package unnamed;

/**
 * An event handed to Listener2.update.
 */
public class UpdateEvent {
}
