/*
 * Enumerates the actions that can be taken on a subscription.
 */
package unnamed;

public enum SubscriptionAction {
   CANCEL,
   RESTORE,
   PAUSE,
   RESUME,
   FIX_PAYMENT,
   CONFIRM_PRICE_CHANGE,
   CONFIRM_PRICE_STEP_UP;
}
