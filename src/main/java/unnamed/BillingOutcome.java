package unnamed;

/** The outcome of a billing request, handed to a ResultListener. */
public final class BillingOutcome {
}
