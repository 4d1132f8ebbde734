package unnamed;

/**
 * Told when a client connects to its service.
 */
public interface ConnectionCallbacks {
}
