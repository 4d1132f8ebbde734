/*
 * Builds a log line about a connection starting or ending, but only formats the text when invoke
 * is called.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ConnectionLogMessage implements Function0 {
    public final int kind;
    public final ConnectionGroup connections;
    public final ConnectionInfo connection;

    /**
     * kind selects the message: 0 means ending, and any other value means starting.
     */
    public ConnectionLogMessage(ConnectionGroup connections, ConnectionInfo connection, int kind) {
        this.kind = kind;
        this.connections = connections;
        this.connection = connection;
    }

    @Override
    public Object invoke() {
        return switch (kind) {
            case 0 -> {
                StringBuilder builder = new StringBuilder()
                        .append(CollectionJoiner.joinToString(connections.getItems(), "", null, null, null, 62)).append(' ');
                yield LogPrefixes.appendFormatted(new Object[]{connection}, 1, "Ending connection for %s", builder);
            }
            default -> {
                StringBuilder builder = new StringBuilder()
                        .append(CollectionJoiner.joinToString(connections.getItems(), "", null, null, null, 62)).append(' ');
                yield LogPrefixes.appendFormatted(new Object[]{connection}, 1, "Starting connection for %s", builder);
            }
        };
    }
}
