package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import java.util.concurrent.CancellationException

class RewardVerificationPollerTest {
    private var verifyCalls = 0
    private var listenerCalls = 0

    /** Answers with the given steps in turn (the last one repeats); a Throwable is thrown. */
    private fun api(vararg steps: Any) = object : VerificationApi {
        override suspend fun verify(transactionId: String, productId: String): VerificationResult {
            val step = steps[minOf(verifyCalls++, steps.size - 1)]
            if (step is Throwable) throw step
            return step as VerificationResult
        }
    }

    private fun poll(api: VerificationApi, attempts: Int = 3, query: () -> CustomerInfo? = { CustomerInfo() }) =
        runBlocking {
            RewardVerificationPoller.pollUntilVerified("tx", "prod", api, { listenerCalls++ }, query, attempts)
        }

    private fun details(code: ErrorCode, message: String) = ErrorDetails(code, message)

    @Test
    fun verifiedGivesTheRewardWithItsItemsAtOnce() {
        val result = poll(api(VerifiedResult(
            SubscriptionItem("sub", "monthly"),
            listOf(OneTimeItem("coins", "tok"), ItemType.NONE, ItemType.UNKNOWN),
            mapOf("k" to "v"))))
        assertEquals(PurchaseReward(SubscriptionRecord("sub", "monthly"),
            listOf(OneTimeRecord("coins", "tok"), NoneRecord, UnknownRecord), mapOf("k" to "v")), result)
        assertEquals(1, verifyCalls)
        assertEquals(0, listenerCalls)
    }

    @Test
    fun failedGivesTheFailure() {
        assertEquals(FailureInfo("denied", "no"), poll(api(FailedResult("denied", "no"))))
    }

    @Test
    fun nonTerminalStepsGiveTheirOutcomeAfterMaxAttempts() {
        assertEquals(PollOutcome.Pending, poll(api(VerificationState.PENDING)))
        assertEquals(3, verifyCalls)
        assertEquals(2, listenerCalls)
        verifyCalls = 0
        // Unknown decides once seen; the latest of Pending and Transient decides otherwise.
        assertEquals(PollOutcome.Unknown, poll(api(VerificationState.UNKNOWN, VerificationState.PENDING)))
        verifyCalls = 0
        assertEquals(PollOutcome.Transient, poll(api(VerificationState.PENDING, NetworkException("x", details(ErrorCode.NetworkError, "")))))
        verifyCalls = 0
        assertEquals(PollOutcome.Pending, poll(api(TransientException("x", details(ErrorCode.StoreProblemError, ""), true), VerificationState.PENDING)))
    }

    @Test
    fun verifiedAfterPendingStopsPolling() {
        val verified = VerifiedResult(OneTimeItem("p", "t"), emptyList(), emptyMap())
        assertTrue(poll(api(VerificationState.PENDING, verified), attempts = 5) is PurchaseReward)
        assertEquals(2, verifyCalls)
        assertEquals(1, listenerCalls)
    }

    @Test
    fun nonRetryableNetworkErrorsStopWithTheirMessageAndDetails() {
        assertEquals(ErrorResult("Request failed (timeout)"),
            poll(api(NetworkException("Request failed", details(ErrorCode.UnknownBackendError, "timeout")))))
        verifyCalls = 0
        assertEquals(ErrorResult("Request failed"),
            poll(api(TransientException("Request failed", details(ErrorCode.StoreProblemError, " "), false))))
        assertEquals(1, verifyCalls)
    }

    @Test
    fun otherExceptionsStopWithTheirMessageOrClassName() {
        assertEquals(ErrorResult("boom"), poll(api(IllegalStateException("boom"))))
        assertEquals(ErrorResult("IllegalArgumentException"), poll(api(IllegalArgumentException())))
    }

    @Test
    fun failedCustomerInfoRefreshStopsPolling() {
        val result = poll(api(VerificationState.PENDING), query = { throw IllegalStateException("offline") })
        assertEquals(ErrorResult("Failed to schedule the next reward verification poll attempt."), result)
        assertEquals(1, verifyCalls)
    }

    @Test
    fun zeroAttemptsNeverPollAndArePending() {
        assertEquals(PollOutcome.Pending, poll(api(FailedResult("c", "m")), attempts = 0))
        assertEquals(0, verifyCalls)
    }

    @Test
    fun cancellationPropagates() {
        try {
            poll(api(CancellationException("stop")))
            fail()
        } catch (expected: CancellationException) {
        }
        try {
            poll(api(VerificationState.PENDING), query = { throw CancellationException("stop") })
            fail()
        } catch (expected: CancellationException) {
        }
    }

    @Test
    fun pollAndNotifyReturnsTheResultWithoutCallbackForOtherResults() {
        var calls = 0
        val result = runBlocking {
            RewardVerificationPoller.pollAndNotify("tx", "prod", api(FailedResult("c", "m")), {}, { null }, 2) { _, _ -> calls++ }
        }
        assertEquals(FailureInfo("c", "m"), result)
        assertEquals(0, calls)
    }
}
