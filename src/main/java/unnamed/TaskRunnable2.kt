/*
 * Each instance runs one deferred action, chosen by the integer taskType, and casts target and
 * argument to whatever types that branch expects, so the creator must pair the code with matching
 * objects or run() fails with a cast error. Most branches hand a result or an error to a callback,
 * or perform a single platform or SDK call such as finishing a job, ending a view transition or
 * flushing and closing the Sentry client. Code 1 and codes 23 and 26 report request timeouts, and
 * code 1 may also schedule a reconnect of the billing connection. Code 20 runs the background
 * notification poll, which reads credentials and a cursor from shared preferences, shows unseen
 * items, saves the cursor and the dispatched IDs, reschedules polling and then finishes the
 * broadcast's pending result.
 */
package unnamed

import android.app.Application
import android.app.job.JobParameters
import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import com.amazon.device.iap.model.RequestId
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.norsavo.kratos_app.KratosBackgroundNotificationReceiver
import io.sentry.IScopes
import io.sentry.ISentryExecutorService
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.ShutdownHookIntegration
import io.sentry.util.IntegrationUtils
import java.io.IOException
import kotlin.jvm.internal.Ref
import org.json.JSONArray

/**
 * taskType selects the branch in run(), while target and argument are untyped holders whose
 * meaning depends entirely on that code.
 */
class TaskRunnable2(
    val taskType: Int,
    val target: Any?,
    val argument: Any?
) : Runnable {
    // Fetches pending notifications in the background, shows the new ones and always reschedules polling afterwards.
    private fun pollAndFinish(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
        // Set only when at least one new notification was shown, and handed to schedulePolling in
        // the finally block.
        var didSucceed = false
        try {
            // The same preferences file is read again in the finally block to decide whether to
            // reschedule.
            val prefs = context.applicationContext.getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE)
            val deviceToken = prefs.getString("device_token", "") ?: ""
            val token = deviceToken.trim()
            val supabaseUrl = prefs.getString("supabase_url", "") ?: ""
            val baseUrl = supabaseUrl.trim().trimEnd('/')
            val anonKey = (prefs.getString("anon_key", "") ?: "").trim()

            // If the token, URL or key is blank the poll is skipped; the finally block then
            // decides whether to reschedule by checking only the token and the URL.
            if (token.isEmpty() || baseUrl.isEmpty() || anonKey.isEmpty()) {
                NotificationPollHelper.cancelPolling(context)
            } else if (!prefs.getBoolean("is_foreground", false) && NotificationPollHelper.areNotificationsAllowed(context)) {
                // This is null on the first poll and is passed through unchanged as the lower
                // bound.
                val since = prefs.getString("last_since_iso", null)
                val items = KratosBackgroundNotificationReceiver.pollDeviceNotifications(baseUrl, anonKey, token, since)

                // A null or empty result writes nothing, so the cursor and the dispatched IDs stay
                // as they were.
                if (items != null && items.length() > 0) {
                    NotificationPollHelper.createDeadlineChannel(context)
                    // The list keeps the stored order for the later merge, and the set gives fast
                    // membership checks in the loop.
                    val dispatchedIds = ArrayList(NotificationPollHelper.loadDispatchedIds(context))
                    val dispatchedIdsSet = dispatchedIds.toHashSet()

                    // The cursor starts from the previous value, or from empty so that any
                    // non-empty created_at beats it.
                    var newSince = since ?: ""
                    val newlyDispatched = ArrayList<String>()

                    for (i in 0 until items.length()) {
                        val obj = items.optJSONObject(i) ?: continue
                        val id = obj.optString("id", "").trim()
                        val title = obj.optString("title", "KRATOS").trim()
                        val body = obj.optString("body", "").trim()
                        val createdAt = obj.optString("created_at", "").trim()

                        // This is a plain string comparison, so it follows time order only when
                        // all timestamps share one ISO format and zone; for example "…T10:00"
                        // sorts above "…T09:59".
                        if (createdAt.isNotEmpty() && createdAt > newSince) newSince = createdAt
                        // Blank IDs are never shown, and because the set is updated below, an ID
                        // repeated inside one batch is shown only once.
                        if (id.isNotEmpty() && id !in dispatchedIdsSet) {
                            // An empty title falls back to the same default title that is used
                            // when the field is missing.
                            KratosBackgroundNotificationReceiver.showNotification(context, id, title.ifEmpty { "KRATOS" }, body)
                            dispatchedIdsSet.add(id)
                            newlyDispatched.add(id)
                        }
                    }

                    // The cursor is saved even when every item had already been shown, so the next
                    // poll starts after the newest created_at seen.
                    prefs.edit().apply {
                        if (newSince.isNotEmpty()) putString("last_since_iso", newSince)
                        if (newlyDispatched.isNotEmpty()) {
                            didSucceed = true
                            // Stored IDs and new IDs are combined through mergeIdLists and written
                            // as a JSON array string.
                            putString("dispatched_ids_json", JSONArray(NotificationPollHelper.mergeIdLists(dispatchedIds, newlyDispatched)).toString())
                        }
                        // apply() queues the write asynchronously, so the values are visible in
                        // memory at once but may reach disk later.
                        apply()
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are ignored; polling is rescheduled below.
        } finally {
            // The preferences are fetched again because the try-block value is out of scope here,
            // and this path must run even if the try failed early.
            val prefs = context.applicationContext.getSharedPreferences("kratos_bg_notifications", Context.MODE_PRIVATE)
            val token = prefs.getString("device_token", "")
            if (!token.isNullOrBlank() && !prefs.getString("supabase_url", "").isNullOrBlank()) {
                NotificationPollHelper.schedulePolling(context, didSucceed)
            }
            // The pending result is finished in the finally block, so the broadcast is released on
            // success, on an early exit and after a caught exception.
            pendingResult.finish()
        }
    }
    /**
     * Creates a code-18 task that reads the device identifier and delivers the attribute map to
     * the callback.
     */
    constructor(collector: DeviceIdentifiersCollector, application: Application, callback: AttributesCallback) : this(18, application, callback)
    /**
     * Creates a code-20 task whose run() performs the notification poll and finishes the given
     * pending result.
     */
    constructor(context: Context, receiver: KratosBackgroundNotificationReceiver, pendingResult: BroadcastReceiver.PendingResult) : this(20, context, pendingResult)
    /**
     * Every branch casts without checking, so a wrong pairing of code and objects surfaces here as
     * a ClassCastException.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                (target as (ErrorDetails) -> Unit).invoke(argument as ErrorDetails)
                return
            }
            1 -> {
                // Billing timeout: it acts only if the pending pair is still listed, and removing
                // it claims the request so it is reported once.
                val b = target as BillingConnection
                val c = argument as Pair<*, *>
                if (b.pendingRequests.remove(c)) {
                    val category = LogIntent.GOOGLE_WARNING
                    val message = LogMessageFactory(category, 7)
                    // The category's ordinal is mapped to a log group; the debug, warn and info
                    // groups respect the configured minimum level, while the error group always
                    // logs.
                    when (LogCategorySwitchMap.mapping[category.ordinal]) {
                        1, 5, 8, 9 -> {
                            val level = LogLevel.DEBUG
                            if (LogConfig.logLevel.compareTo(level) <= 0) {
                                LogConfig.logHandler.debug(LogPrefixes.withLevel(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                            }
                        }
                        2, 6, 12, 14 -> LogConfig.logHandler.error(message.invoke() as String, null)
                        3, 10, 11, 13 -> {
                            val level = LogLevel.WARN
                            if (LogConfig.logLevel.compareTo(level) <= 0) {
                                LogConfig.logHandler.warn(LogPrefixes.withLevel(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                            }
                        }
                        4, 7 -> {
                            val level = LogLevel.INFO
                            if (LogConfig.logLevel.compareTo(level) <= 0) {
                                LogConfig.logHandler.info(LogPrefixes.withLevel(level, StringBuilder("[Purchases] - ")), message.invoke() as String)
                            }
                        }
                        else -> {
                            // An unmapped category ends the branch here, before any reconnect or
                            // callback.
                            RuntimeFailures.noWhenBranchMatched()
                            return
                        }
                    }
                    val t = b.billingClient
                    if (t != null) {
                        var startTime: Number? = null
                        var attempt = 0L
                        // Under the connection's lock this checks that t is still the current
                        // client, is not being ended, is not ready and is in connection state 1,
                        // and only then captures the start time and attempt number.
                        synchronized(b) {
                            val connecting = b.billingClient == t && b.endingClient != t && !t.isReady() &&
                                synchronized(t.lock) { t.connectionState } == 1
                            if (connecting) {
                                startTime = b.connectionStartMillis
                                if (startTime != null) {
                                    attempt = b.connectionAttempt.get()
                                }
                            }
                        }
                        val c1T = startTime
                        if (c1T != null) {
                            val timeElapsed = (b.currentTimeProvider.invoke() as Number).toLong() - c1T.toLong()
                            // The remaining wait is 10000 ms minus the elapsed time, floored at
                            // zero: 4000 ms elapsed gives 6000, 12000 gives 0, and a negative
                            // elapsed time counts as 0 and gives 10000.
                            val timeout = maxOf(0L, 10000L - maxOf(0L, timeElapsed))
                            val mainHandler = b.mainHandler
                            // The captured attempt number is passed to ReconnectTask together with
                            // the client it was read for.
                            mainHandler.postDelayed(ReconnectTask(b, t, attempt, 0), timeout)
                        }
                    }
                    (c.first as (ErrorDetails) -> Unit).invoke(ErrorDetails(ErrorCode.StoreProblemError, "Timed out waiting for the billing service to connect."))
                }
                return
            }
            2 -> {
                val forwarder = target as ResultForwarder
                val resultTarget = argument as ResultTarget
                // The wrapper lets deliver receive both the forwarder and the original target
                // along with the two values.
                forwarder.registry.register(ResultTarget { first, second -> ResultForwarder.deliver(resultTarget, forwarder, first, second) })
                return
            }
            3 -> {
                val notifier = target as BatchNotifier
                val batch = argument as ArrayList<*>
                notifier.listener.onBatch(batch)
                return
            }
            4 -> {
                // Codes 4 to 13 route credential results and errors to callbacks; codes 5, 8 and
                // 13 read the ObjectRef's element only when the task runs.
                val controller = target as CredentialController
                val response = argument as CredentialResponse
                controller.getCallback().onResult(response)
                return
            }
            5 -> {
                val controller = target as CredentialController
                val errorRef = argument as Ref.ObjectRef<CredentialError>
                controller.getCallback().onError(errorRef.element)
                return
            }
            6 -> {
                val controller = target as CredentialController
                val error = argument as CredentialError
                controller.getCallback().onError(error)
                return
            }
            7 -> {
                (target as CredentialCallback).onError(argument)
                return
            }
            8 -> {
                val controller = target as SignInCredentialController
                val errorRef = argument as Ref.ObjectRef<CredentialError>
                controller.getCallback().onError(errorRef.element)
                return
            }
            9 -> {
                val controller = target as SignInCredentialController
                val response = argument as CredentialResponse
                controller.getCallback().onResult(response)
                return
            }
            10 -> {
                val controller = target as SignInCredentialController
                val requestError = argument as CredentialRequestError
                controller.getCallback().onError(requestError)
                return
            }
            11 -> {
                val controller = target as SignInCredentialController
                val error = argument as CredentialError
                controller.getCallback().onError(error)
                return
            }
            12 -> {
                CredentialProviderPlayServicesImpl.reportTaskFailure(
                    target as CredentialCallback,
                    argument as Exception
                )
                return
            }
            13 -> {
                CredentialProviderPlayServicesImpl.reportError(
                    target as CredentialCallback, argument as Ref.ObjectRef<CredentialError>
                )
                return
            }
            14 -> {
                val parent = target as ViewGroup
                // The view may be null and is forwarded unchanged.
                parent.endViewTransition(argument as View?)
                return
            }
            15 -> {
                val command = target as Runnable
                val runner = argument as CommandRunner
                // A throwing command does not escape run(); it is logged, and it is posted as a
                // PostedErrorTask only when the runner has an errorHandler.
                try {
                    command.run()
                } catch (e: Throwable) {
                    LogConfig.logHandler.error("Exception running command: $e", null)
                    runner.errorHandler?.post(PostedErrorTask(e, 1))
                }
            }
            16 -> {
                (target as FileSaveCallback).onSaved((argument as Uri).path)
                return
            }
            17 -> {
                (target as FileSaveCallback).onError("Error while saving file", (argument as IOException).message)
                return
            }
            18 -> {
                val application = target as Application
                val callback = argument as AttributesCallback
                val identifier = DeviceIdentifiersCollector.readIdentifier(application)
                // The map holds the identifier under one key and the string "true" under two flag
                // keys.
                callback.invoke(SharedInstances.toAttributeMap(mapOf(DeviceIdAttribute.INSTANCE.key to identifier, BooleanAttribute.INSTANCE.key to "true", ExtraBooleanAttribute.INSTANCE.key to "true")))
                return
            }
            19 -> {
                val service = target as JobInfoSchedulerService
                val params = argument as JobParameters
                // Passing false tells the JobScheduler that the job is done and should not be
                // rescheduled.
                service.jobFinished(params, false)
                return
            }
            20 -> {
                val context = target as Context
                val pendingResult = argument as BroadcastReceiver.PendingResult
                pollAndFinish(context, pendingResult)
                return
            }
            21 -> {
                val queue = target as WorkQueue
                val item = argument as WorkItem
                // The item is always queued, but draining starts only while position is zero or
                // greater.
                queue.pending.add(item)
                if (queue.position >= 0) {
                    queue.drain()
                }
            }
            22 -> {
                val result = (target as FlutterResultHolder).result
                // An OutOfMemoryError raised while delivering the value is reported as an
                // "out_of_memory" error rather than crashing.
                try {
                    result.success(argument)
                } catch (e: OutOfMemoryError) {
                    result.error("out_of_memory", "Selected files are too large to load into memory.", null)
                }
            }
            23 -> {
                val b = target as AmazonProductDataHandler
                val c = argument as RequestId
                // Removal under the handler's lock means that a racing response and this timeout
                // cannot both claim the request, and null means the response already won.
                val removed = synchronized(b) {
                    b.pendingRequests.remove(c)
                }
                if (removed != null) {
                    // The pending request's SKU list is formatted into the message.
                    val error = ErrorDetails(ErrorCode.UnknownError, "Timeout error trying to get Amazon product data for SKUs: %s. Please check that the SKUs are correct.".format(removed.skus.toString()))
                    removed.onError.invoke(error)
                }
                return
            }
            24 -> {
                (target as TypefaceCallback).onTypefaceLoaded(argument as Typeface)
                return
            }
            25 -> {
                (target as CredentialCallback).onResult(argument as CredentialResponse)
                return
            }
            26 -> {
                val b = target as AmazonUserDataHandler
                val c = argument as RequestId
                val removed = synchronized(b) {
                    b.pendingRequests.remove(c)
                }
                if (removed != null) {
                    val error = ErrorDetails(ErrorCode.UnknownError, "Timeout error trying to get Amazon user data.")
                    removed.onError.invoke(error)
                }
                return
            }
            27 -> {
                val sdk = target as io.sentry.k2
                val executor = argument as ISentryExecutorService

                // Closes the executor, waiting at most the configured shutdown timeout.
                executor.close(sdk.options.shutdownTimeoutMillis)
                return
            }
            28 -> {
                (target as IScopes).flush((argument as SentryOptions).flushTimeoutMillis)
                return
            }
            else -> {
                // Code 29 and any unlisted code fall through to this branch.
                val integration = target as ShutdownHookIntegration
                val options = argument as SentryOptions

                // Registers the integration's thread as a JVM shutdown hook, logs at debug level
                // and records "ShutdownHook" in the SDK version info.
                integration.runtime.addShutdownHook(integration.thread)
                options.logger.log(SentryLevel.DEBUG, "ShutdownHookIntegration installed.")
                IntegrationUtils.addIntegrationToSdkVersion("ShutdownHook")
                return
            }
        }
    }
}
