/*
 * Callback that receives a BillingOutcome together with an untyped list.
 */
package unnamed;

import java.util.List;

public interface ResultListener {
    void deliver(BillingOutcome result, List list);
}
