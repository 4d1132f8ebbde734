package unnamed;

/** A connection, described by its name in log lines. */
public final class ConnectionInfo {
    public final String name;

    public ConnectionInfo(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
