package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the registered connection of each API, by the API's key.
 */
public final class ApiManager {
    public final Map<Object, ApiConnection> clientsByKey = new ConcurrentHashMap<>();
}
