package unnamed;

/**
 * Forwards purchase updates to the listener the app set, if any.
 */
public final class BroadcastRelay {
    public volatile PurchaseUpdatesListener purchasesListener;
}
