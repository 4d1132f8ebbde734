/*
 * Lists twenty-eight purchase error codes as plain constants. Each ordinal follows this
 * declaration order, so inserting or reordering constants changes any ordinal() or values() index
 * derived from them.
 */
package unnamed;

/** Purchase error codes. */
public enum ErrorCode {
    /**
     * The first constant, so its ordinal is 0.
     */
    UnknownError,
    PurchaseCancelledError,
    StoreProblemError,
    PurchaseNotAllowedError,
    PurchaseInvalidError,
    ProductNotAvailableForPurchaseError,
    ProductAlreadyPurchasedError,
    ReceiptAlreadyInUseError,
    InvalidReceiptError,
    MissingReceiptFileError,
    NetworkError,
    InvalidCredentialsError,
    UnexpectedBackendResponseError,
    InvalidAppUserIdError,
    OperationAlreadyInProgressError,
    UnknownBackendError,
    InvalidAppleSubscriptionKeyError,
    IneligibleError,
    InsufficientPermissionsError,
    PaymentPendingError,
    InvalidSubscriberAttributesError,
    LogOutWithAnonymousUserError,
    ConfigurationError,
    UnsupportedError,
    EmptySubscriberAttributesError,
    CustomerInfoError,
    SignatureVerificationError,
    TestStoreSimulatedPurchaseError
}
