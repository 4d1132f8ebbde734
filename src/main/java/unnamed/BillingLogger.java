package unnamed;

import android.util.Log;

/**
 * Records billing events: each is logged with its event type, the operation or request it
 * belongs to, and its outcome.
 */
public class BillingLogger {
    public void logResult(int eventType, int operation, BillingOutcome outcome) {
        Log.i("BillingClient", "Billing event " + eventType + " for operation " + operation + ": " + outcome);
    }
}
