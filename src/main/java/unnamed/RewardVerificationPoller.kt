package unnamed

import java.util.concurrent.CancellationException

internal object RewardVerificationPoller {

    // Polls the verification backend until:
    //   - a terminal result is returned (verified, failed or a non-transient error)
    //   - the customer-info refresh between attempts fails
    //   - maxAttempts is exhausted
    suspend fun pollUntilVerified(
        transactionId: String,
        productId: String,
        verificationApi: VerificationApi,
        runOnUpdatedCustomerInfoListener: suspend (CustomerInfo?) -> Unit,
        queryCustomerInfo: () -> CustomerInfo?,
        maxAttempts: Int
    ): PollResult {

        debugLog { "Reward verification poll start transactionId=$transactionId maxAttempts=$maxAttempts" }

        // With maxAttempts of zero or less the loop never runs and the result is
        // PollOutcome.Pending.
        var result: PollResult? = null

        val attemptCounter = AttemptCounter()

        // Pending and Unknown steps set sawPending to false and Transient sets it to true, so it
        // reflects only the latest non-terminal step; sawUnknown is never cleared once set.
        var sawPending = false
        var sawUnknown = false

        // One iteration per poll attempt. Runs until we reach a terminal result
        // or exhaust maxAttempts.
        while (result == null && attemptCounter.count < maxAttempts) {
            val attempt = attemptCounter.count
            verboseLog { "Reward verification poll attempt ${attempt + 1}/$maxAttempts transactionId=$transactionId" }

            // The first attempt polls immediately. Later attempts first query customer info
            // and hand it to the listener; if that fails, polling stops with an error.
            if (attemptCounter.count > 0) {
                val pausedOk = runAndCheck(runOnUpdatedCustomerInfoListener, queryCustomerInfo)

                if (!pausedOk) {
                    // Setting result skips the fetch below and ends the loop after this iteration.
                    result = ErrorResult("Failed to schedule the next reward verification poll attempt.")
                }
            }

            // Fetch the verification result from the backend.
            if (result == null) {
                val stepResult = fetchVerificationResult(transactionId, productId, verificationApi)
                when (stepResult) {
                    // This was a terminal result and we should return this immediately
                    is PollStepResult.Success -> {
                        result = stepResult.result
                    }
                    // If this was pending we shall continue polling in case we reach the end and
                    // don't ever get Verified this indicates we should have a Pending terminal
                    // result.
                    PollStepResult.Pending -> {
                        sawPending = false
                    }
                    // If this was transient we shall continue polling in case we reach the end
                    // and don't ever get Verified this indicates we should have a Transient
                    // terminal result.
                    PollStepResult.Transient -> sawPending = true
                    // If this was Unknown we shall continue polling in case we reach the end and
                    // don't ever get Verified this indicates we should have an Unknown terminal
                    // result.
                    PollStepResult.Unknown -> {
                        sawPending = false
                        sawUnknown = true
                    }
                }
            }

            // Incremented even when the refresh failed; the loop still exits because result is
            // already set.
            attemptCounter.count++
        }


        // If we got a terminal result earlier we return it.
        return result ?: when {
            // Unknown is checked first, so a single Unknown step decides the outcome even if later
            // steps were Transient or Pending.
            sawUnknown -> PollOutcome.Unknown
            sawPending -> PollOutcome.Transient
            else -> PollOutcome.Pending
        }
    }

    private suspend fun fetchVerificationResult(
        transactionId: String,
        productId: String,
        verificationApi: VerificationApi
    ): PollStepResult {
        // The CancellationException handler must stay ahead of the generic Exception one, which
        // would otherwise catch it and turn cancellation into an ErrorResult.
        return try {
            val result = verificationApi.verify(transactionId, productId)

            verboseLog { "Reward verification poll result=${describeVerificationResult(result)} transactionId=$transactionId" }

            when (result) {
                is VerifiedResult -> PollStepResult.Success(PurchaseReward(
                    item = result.purchaseItem.toPurchaseItem(),
                    additionalItems = result.items.map { it.toPurchaseItem() },
                    attributes = result.attributes,
                ))

                is FailedResult -> {
                    PollStepResult.Success(FailureInfo(
                        code = result.code,
                        message = result.message,
                    ))
                }

                VerificationState.PENDING -> PollStepResult.Pending
                VerificationState.UNKNOWN -> PollStepResult.Unknown
            }
        } catch (e: CancellationException) {
            // Propagate coroutine cancellation
            throw e
        } catch (e: NetworkException) {
            // A non-transient error is not worth retrying for.
            val errorCode = e.details.code
            // Polling stops with an error for any NetworkException except those with code
            // NetworkError and retryable TransientExceptions, which fall through to Transient so
            // the next attempt runs.
            if (errorCode != ErrorCode.NetworkError && (e !is TransientException || !e.retryable)) {
                // Appends the details message when it is not blank, e.g. "Request failed" with
                // details "timeout" gives "Request failed (timeout)"; otherwise e.message is used
                // alone.
                return PollStepResult.Success(ErrorResult(
                    message = e.details.message?.takeIf { it.isNotBlank() }?.let { messageNonBlank ->
                        // Add the error details to the message
                        "${e.message} ($messageNonBlank)"
                    } ?: e.message)
                )
            }

            verboseLog { "Reward verification poll transient error, retrying: $errorCode transactionId=$transactionId" }

            // We got a network error so we might want to try again
            PollStepResult.Transient
        } catch(e: Exception){
            // Any other errors don't seem worth trying again for
            PollStepResult.Success(ErrorResult(message = e.message?.takeIf { it.isNotBlank() }
                // Fall back to the exception's class name if the message is missing or blank
                    ?: e.javaClass.simpleName))
        }
    }

    /**
     * Invokes [block] with the value returned by [source] and returns `true` if it completes
     * without an exception, `false` if it threw.
     *
     * [CancellationException] is always rethrown — we must not swallow coroutine cancellation
     * or structured concurrency will not work correctly.
     */
    private suspend fun runAndCheck(
        block: suspend (CustomerInfo?) -> Unit,
        source: () -> CustomerInfo?,
    ): Boolean =
        try {
            // source() is called inside the try, so an exception from queryCustomerInfo also
            // counts as a failure, not just one from block.
            block(source())
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }

    private fun describeVerificationResult(result: VerificationResult): String = when (result) {
        is VerifiedResult -> "verified(reward=${result.purchaseItem})"
        VerificationState.PENDING -> "pending"
        is FailedResult -> "failed"
        VerificationState.UNKNOWN -> "unknown"
    }

    // Maps a verified item to its public record.
    private fun VerifiedItem.toPurchaseItem(): PurchaseRecord = when (this) {
        is SubscriptionItem -> SubscriptionRecord(productId, basePlanId)
        is OneTimeItem -> OneTimeRecord(productId, token)
        ItemType.NONE -> NoneRecord
        ItemType.UNKNOWN -> UnknownRecord
    }

    /**
     * Polls the verification backend for the given transaction and, when the result is a
     * [CompletedPollResult], passes its values to [onComplete].
     */
    suspend fun pollAndNotify(
        transactionId: String,
        productId: String,
        verificationApi: VerificationApi,
        runOnUpdatedCustomerInfoListener: suspend (CustomerInfo?) -> Unit,
        queryCustomerInfo: () -> CustomerInfo?,
        maxAttempts: Int,
        onComplete: PollCallback,
    ): PollResult {

        val result = pollUntilVerified(
            transactionId = transactionId,
            productId = productId,
            verificationApi = verificationApi,
            runOnUpdatedCustomerInfoListener = runOnUpdatedCustomerInfoListener,
            queryCustomerInfo = queryCustomerInfo,
            maxAttempts = maxAttempts,
        )

        // onComplete runs at most once, after polling has finished, and only for a
        // CompletedPollResult; any other result is returned without a callback.
        if (result is CompletedPollResult) {
            onComplete(result.transactionId, result.outcome)
        }

        return result
    }

}

internal typealias PollCallback = (transactionId: String, outcome: PollOutcome?) -> Unit

// Logs at verbose level when the current log level allows it.
private inline fun verboseLog(message: () -> String) {
    val level = LogLevel.VERBOSE
    val handler = LogConfig.logHandler
    // The message lambda is evaluated only when the level passes, so log strings are not built
    // when verbose logging is off.
    if (LogConfig.logLevel <= level) {
        handler.verbose("[Purchases] - ${level.name}", message())
    }
}

// Logs at debug level when the current log level allows it.
private inline fun debugLog(message: () -> String) {
    val level = LogLevel.DEBUG
    val handler = LogConfig.logHandler
    if (LogConfig.logLevel <= level) {
        handler.debug("[Purchases] - ${level.name}", message())
    }
}
