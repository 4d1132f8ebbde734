package unnamed;

/**
 * A request without product parameters.
 */
public final class EmptyProductRequest extends PurchasesHelpers {
}
