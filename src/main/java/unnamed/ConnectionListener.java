package unnamed;

/**
 * The connection callback form a client builder takes.
 */
public interface ConnectionListener {
}
