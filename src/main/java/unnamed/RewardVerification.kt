/*
 * What RewardVerificationPoller reads and returns: the verification service the caller hands in,
 * its answers and their items, the poll results, and the errors that decide whether to retry.
 */
package unnamed

import java.io.IOException

/** The backend that verifies a reward's transaction. */
interface VerificationApi {
    suspend fun verify(transactionId: String, productId: String): VerificationResult
}

/** The backend's answer for one poll. */
sealed interface VerificationResult

data class VerifiedResult(
    val purchaseItem: VerifiedItem,
    val items: List<VerifiedItem>,
    val attributes: Map<String, String>,
) : VerificationResult

data class FailedResult(val code: String, val message: String) : VerificationResult

enum class VerificationState : VerificationResult { PENDING, UNKNOWN }

/** An item of a verified answer. */
sealed interface VerifiedItem

data class SubscriptionItem(val productId: String, val basePlanId: String?) : VerifiedItem

data class OneTimeItem(val productId: String, val token: String) : VerifiedItem

enum class ItemType : VerifiedItem { NONE, UNKNOWN }

/** The public record of a rewarded item. */
sealed interface PurchaseRecord

data class SubscriptionRecord(val productId: String, val basePlanId: String?) : PurchaseRecord

data class OneTimeRecord(val productId: String, val token: String) : PurchaseRecord

data object NoneRecord : PurchaseRecord

data object UnknownRecord : PurchaseRecord

/** What polling ends with. */
sealed interface PollResult

data class PurchaseReward(
    val item: PurchaseRecord,
    val additionalItems: List<PurchaseRecord>,
    val attributes: Map<String, String>,
) : PollResult

data class FailureInfo(val code: String, val message: String) : PollResult

data class ErrorResult(val message: String?) : PollResult

enum class PollOutcome : PollResult { Pending, Transient, Unknown }

data class CompletedPollResult(val transactionId: String, val outcome: PollOutcome?) : PollResult

/** One poll attempt: a terminal result, or a state to poll again after. */
internal sealed interface PollStepResult {
    data class Success(val result: PollResult) : PollStepResult
    data object Pending : PollStepResult
    data object Transient : PollStepResult
    data object Unknown : PollStepResult
}

internal class AttemptCounter {
    var count = 0
}

/** The customer's purchase state, handed to the listener between poll attempts. */
class CustomerInfo

/** A failed backend request; its details carry the error code and the server's message. */
open class NetworkException(message: String?, val details: ErrorDetails) : IOException(message)

/** A request failure that may go away on its own; retryable says whether to try again. */
class TransientException(message: String?, details: ErrorDetails, val retryable: Boolean) :
    NetworkException(message, details)
