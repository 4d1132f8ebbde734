package unnamed;

/**
 * Kind 0: restarts a billing connection attempt that is still connecting when its window ends. A
 * newer attempt, another client or a client that became ready leaves it alone.
 */
public final class ReconnectTask implements Runnable {
    public final BillingConnection connection;
    public final BillingClientCore client;
    public final long attempt;

    public ReconnectTask(BillingConnection connection, BillingClientCore client, long attempt, int kind) {
        this.connection = connection;
        this.client = client;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        synchronized (connection) {
            if (connection.billingClient != client || connection.connectionAttempt.get() != attempt || client.isReady()) {
                return;
            }
            connection.endingClient = client;
        }
        client.endConnection();
        connection.startConnection(client);
    }
}
