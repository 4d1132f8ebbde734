package unnamed;

/**
 * Settings a client of a remote service API is built with.
 */
public final class ClientSettings {
}
