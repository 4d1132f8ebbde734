package unnamed;

import java.util.List;

/**
 * Told of purchase updates: the outcome and the purchases (null when there are none to pass).
 */
public interface PurchaseUpdatesListener {
    void onUpdate(BillingOutcome outcome, List purchases);
}
