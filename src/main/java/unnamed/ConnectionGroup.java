package unnamed;

import java.util.List;

/** A named group of connections; its items make up the prefix of its log lines. */
public final class ConnectionGroup {
    private final List<?> items;

    public ConnectionGroup(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return this.items;
    }
}
