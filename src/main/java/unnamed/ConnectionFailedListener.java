package unnamed;

/**
 * Told when a client fails to connect to its service.
 */
public interface ConnectionFailedListener {
}
