/*
 * Tests RewardVerificationPoller against a scripted VerificationApi that returns or throws each
 * step in turn. poll runs pollUntilVerified for transaction "tx" and product "prod", with a
 * listener that counts calls and a customer-info query that succeeds unless overridden, over three
 * attempts by default. verifyCalls and listenerCalls are never reset within a test, so later
 * assertions count calls across several polls.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.CancellationException

class RewardVerificationPollerTest {
    private var verifyCalls = 0
    private var listenerCalls = 0

    /** Answers with the given steps in turn (the last one repeats); a Throwable is thrown. */
    private fun api(vararg steps: Any) = object : VerificationApi {
        var next = 0
        override suspend fun verify(transactionId: String, productId: String): VerificationResult {
            verifyCalls++
            val step = steps[minOf(next++, steps.size - 1)]
            return if (step is Throwable) throw step else step as VerificationResult
        }
    }

    private fun poll(vararg steps: Any, attempts: Int = 3, query: () -> CustomerInfo? = { CustomerInfo() }) =
        runBlocking {
            RewardVerificationPoller.pollUntilVerified("tx", "prod", api(*steps), { listenerCalls++ }, query, attempts)
        }

    private fun network(message: String, code: ErrorCode, details: String) =
        NetworkException(message, ErrorDetails(code, details))

    private fun transient(code: ErrorCode, retryable: Boolean) =
        TransientException("Request failed", ErrorDetails(code, ""), retryable)

    @Test
    fun verifiedGivesTheRewardWithItsItemsAtOnce() {
        val verified = VerifiedResult(SubscriptionItem("sub", "monthly"),
            listOf(OneTimeItem("coins", "tok"), ItemType.NONE, ItemType.UNKNOWN), mapOf("k" to "v"))
        // Item types map to record types, NONE to NoneRecord and UNKNOWN to UnknownRecord, with
        // the extra map kept; a verified first answer returns at once with no listener call.
        assertEquals(PurchaseReward(SubscriptionRecord("sub", "monthly"),
            listOf(OneTimeRecord("coins", "tok"), NoneRecord, UnknownRecord), mapOf("k" to "v")), poll(verified))
        assertEquals(1, verifyCalls)
        assertEquals(0, listenerCalls)
        assertEquals(FailureInfo("denied", "no"), poll(FailedResult("denied", "no")))
    }

    @Test
    fun nonTerminalStepsGiveTheirOutcomeAfterMaxAttempts() {
        // Pending on every attempt uses all 3 verify calls and calls the listener 2 times, between
        // attempts but not after the last.
        assertEquals(PollOutcome.Pending, poll(VerificationState.PENDING))
        assertEquals(3, verifyCalls)
        assertEquals(2, listenerCalls)
        // Unknown decides once seen; the latest of Pending and Transient decides otherwise.
        assertEquals(PollOutcome.Unknown, poll(VerificationState.UNKNOWN, VerificationState.PENDING))
        // The network error repeats after PENDING, so Transient is the latest state seen.
        assertEquals(PollOutcome.Transient, poll(VerificationState.PENDING, network("x", ErrorCode.NetworkError, "")))
        // A retryable transient error followed by PENDING ends Pending.
        assertEquals(PollOutcome.Pending, poll(transient(ErrorCode.StoreProblemError, true), VerificationState.PENDING))
    }

    @Test
    fun errorsThatAreNotRetryableStopWithTheirMessage() {
        // A non-retryable network error appends its details in parentheses, a non-retryable
        // transient error keeps its message, other exceptions give their message or, without one,
        // their simple class name; each stops after one call, so 4 calls in total.
        assertEquals(ErrorResult("Request failed (timeout)"), poll(network("Request failed", ErrorCode.UnknownBackendError, "timeout")))
        assertEquals(ErrorResult("Request failed"), poll(transient(ErrorCode.StoreProblemError, false)))
        assertEquals(ErrorResult("boom"), poll(IllegalStateException("boom")))
        assertEquals(ErrorResult("IllegalArgumentException"), poll(IllegalArgumentException()))
        assertEquals(4, verifyCalls)
    }

    @Test
    fun failedCustomerInfoRefreshStopsPolling() {
        // A failing refresh after the first pending answer ends polling with an error after one
        // verify call.
        val result = poll(VerificationState.PENDING, query = { throw IllegalStateException("offline") })
        assertEquals(ErrorResult("Failed to schedule the next reward verification poll attempt."), result)
        assertEquals(1, verifyCalls)
    }

    @Test
    fun zeroAttemptsNeverPollAndArePending() {
        // With zero attempts the API is never called and the outcome is Pending.
        assertEquals(PollOutcome.Pending, poll(FailedResult("c", "m"), attempts = 0))
        assertEquals(0, verifyCalls)
    }

    @Test
    fun cancellationPropagates() {
        // A CancellationException from verify or from the refresh is rethrown, not turned into an
        // ErrorResult.
        for (run in listOf({ poll(CancellationException("stop")) },
                { poll(VerificationState.PENDING, query = { throw CancellationException("stop") }) })) {
            try {
                run()
                fail()
            } catch (expected: CancellationException) {
            }
        }
    }

    @Test
    fun pollAndNotifyCallsNothingForOtherResults() {
        var calls = 0
        val result = runBlocking {
            // For a FailedResult the final callback is never called, and the result is returned
            // unchanged.
            RewardVerificationPoller.pollAndNotify("tx", "prod", api(FailedResult("c", "m")), {}, { null }, 2) { _, _ -> calls++ }
        }
        assertEquals(FailureInfo("c", "m") to 0, result to calls)
    }
}
