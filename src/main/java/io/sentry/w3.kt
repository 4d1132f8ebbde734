/*
 * w3 is one callback class that implements several Sentry interfaces at once. The constructor's
 * mode chooses the behaviour of methods that branch on it (b and run), and target carries the
 * single object each behaviour casts and works on. a, c and onScreenshotPicked ignore mode and
 * assume one fixed target type each. run(scope) reads from or writes to the scope per mode, often
 * passing results out through holder objects held in target. b() returns a mode-specific value,
 * including a breadcrumbs file queue with a delete-and-retry fallback.
 */
package io.sentry

import android.app.Activity
import android.net.Uri
import android.widget.Button
import android.widget.Toast

import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.android.core.FeedbackShakeIntegration
import io.sentry.android.core.InternalSentrySdk
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryPerformanceProvider
import io.sentry.cache.PersistingScopeObserver
import io.sentry.protocol.SentryId

import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import unnamed.ScopeTransactionCallback

// Shared callback implementation: mode selects the behaviour, target holds the object it works on.
class w3(@JvmField val mode: Int, @JvmField val target: Any?) :
    d4, ScopeCallback, io.sentry.android.core.c2, ResultCallback, io.sentry.util.f,
    Scope.IWithPropagationContext {

    /**
     * This constructor fixes mode 1, so run(scope) treats target as the transaction; the
     * integration argument is not stored.
     */
    constructor(integration: ActivityLifecycleIntegration, transaction: ITransaction) : this(1, transaction)

    /**
     * The work is posted to the UI thread only when all of these hold: the activity is still
     * referenced, options are set, integration.d is true, integration.a(activity) is false, and
     * the dialog flag is not true (null counts as not showing).
     */
    override fun a() {
        val integration = target as FeedbackShakeIntegration
        val activity = integration.e?.get() as Activity?
        val isDialogShowing = io.sentry.android.core.l0.e.d
        val options = integration.c
        if (activity != null && options != null && integration.d && !integration.a(activity) &&
            isDialogShowing != true
        ) {
            activity.runOnUiThread(io.sentry.android.core.w1(integration, activity, options, 4))
        }
    }

    /**
     * The supplied context is ignored, and the scope receives a freshly created
     * PropagationContext.
     */
    override fun accept(context: PropagationContext) {
        (target as IScope).setPropagationContext(PropagationContext())
    }

    override fun b(): Any? {
        // Every mode other than 7 and 12 takes the breadcrumbs-cache path, so it needs a
        // PersistingScopeObserver target.
        return when (mode) {
            7 -> {
                // touched so that the provider class is initialized
                SentryPerformanceProvider.f
                target as d3
            }
            12 -> (target as io.sentry.cache.a).options.serializer
            else -> {
                val observer = target as PersistingScopeObserver
                val options = observer.a
                val cacheDir = io.sentry.cache.b.b(".scope-cache", options)
                if (cacheDir == null) {
                    options.logger.g(SentryLevel.INFO, "Cache dir is not set, cannot store in scope cache")
                    io.sentry.cache.tape.b()
                } else {
                    val breadcrumbsFile = File(cacheDir, "breadcrumbs.json")
                    val queueFile = try {
                        val maxBreadcrumbs = options.maxBreadcrumbs
                        // If building the queue throws, the file handle is closed before the
                        // exception is rethrown, so a failed attempt does not leave it open.
                        val randomAccessFile = io.sentry.cache.tape.i.c(breadcrumbsFile, false)
                        try {
                            io.sentry.cache.tape.i(breadcrumbsFile, randomAccessFile, maxBreadcrumbs, false)
                        } catch (e: Throwable) {
                            randomAccessFile.close()
                            throw e
                        }
                    } catch (e: IOException) {
                        // retry once after deleting the file
                        try {
                            // After the first IOException the file is deleted and opening is tried
                            // once more. A second IOException is logged and returns the tape.b()
                            // result, while other throwables propagate.
                            breadcrumbsFile.delete()
                            val maxBreadcrumbs = options.maxBreadcrumbs
                            val randomAccessFile = io.sentry.cache.tape.i.c(breadcrumbsFile, false)
                            try {
                                io.sentry.cache.tape.i(breadcrumbsFile, randomAccessFile, maxBreadcrumbs, false)
                            } catch (e1: Throwable) {
                                randomAccessFile.close()
                                throw e1
                            }
                        } catch (e1: IOException) {
                            options.logger.n(SentryLevel.ERROR, "Failed to create breadcrumbs queue", e1)
                            return io.sentry.cache.tape.b()
                        }
                    }
                    // Only a successfully opened file queue reaches this wrapping; both fallback
                    // paths return tape.b() instead.
                    io.sentry.cache.tape.d(queueFile, q(observer))
                }
            }
        }
    }

    /**
     * The span goes to tracer.q when it is set. If tracer.r.g is set, tracer.l() runs when
     * tracer.r.f is false or tracer.C() is true; otherwise tracer.s runs only when finishStatus.a
     * is true.
     */
    override fun c(span: a4) {
        val tracer = target as y3
        val performanceCollector = tracer.q
        performanceCollector?.d(span)
        val finishStatus = tracer.f
        val transactionOptions = tracer.r
        if (transactionOptions.g != null) {
            if (!transactionOptions.f || tracer.C()) {
                tracer.l()
            }
        } else if (finishStatus.a) {
            tracer.s(finishStatus.b, null)
        }
    }

    override fun onScreenshotPicked(result: Any?) {
        val picker = target as io.sentry.android.core.f
        val uri = result as Uri?
        if (uri != null) {
            val dialog = picker.a as io.sentry.android.core.k2
            val options = picker.b as SentryOptions
            val button = picker.c as Button
            val feedbackOptions = dialog.e
            val contentResolver = dialog.context.contentResolver
            // The size is -1 when there is no cursor, no row, no usable _size column, or any
            // exception. Because -1 is below any non-negative limit, an unknown size is accepted
            // here.
            val size: Long = try {
                val cursor = contentResolver.query(uri, null, null, null, null)
                cursor?.use {
                    if (it.moveToFirst()) {
                        val columnIndex = it.getColumnIndex("_size")
                        if (columnIndex != -1 && !it.isNull(columnIndex)) it.getLong(columnIndex) else -1L
                    } else {
                        -1L
                    }
                } ?: -1L
            } catch (e: Throwable) {
                io.sentry.util.a.t(e)
                options.logger.n(
                    SentryLevel.WARNING,
                    "Unable to determine the size of the selected screenshot, the attachment size limit is applied when the feedback is captured.",
                    e,
                )
                -1L
            }
            // For example, with a 20971520-byte limit a 25 MB file is dropped with a warning and a
            // toast. Otherwise the URI is stored on the dialog and the button label changes.
            if (size > options.maxAttachmentSize) {
                options.logger.g(
                    SentryLevel.WARNING,
                    "Selected screenshot is larger than the maxAttachmentSize of %d bytes, dropping it.",
                    options.maxAttachmentSize,
                )
                Toast.makeText(dialog.context, feedbackOptions.v, Toast.LENGTH_SHORT).show()
            } else {
                dialog.i = uri
                button.text = feedbackOptions.u
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun run(scope: IScope) {
        // Each mode expects target of one specific type, and a mismatch throws ClassCastException.
        when (mode) {
            1 -> {
                val transaction = target as ITransaction
                scope.withTransaction(ScopeTransactionCallback(8, transaction, scope))
            }
            3 -> InternalSentrySdk.f(target as AtomicReference<IScope>, scope)
            4 -> {
                val startTime = (target as io.sentry.android.core.f1).a
                // Zero means unset, so only the first call that finds a session start time writes
                // it. Without a session or start time it stays 0 for a later call.
                if (startTime.get() == 0L) {
                    val session = scope.session
                    if (session != null) {
                        val started = session.a
                        if (started != null) {
                            startTime.set(started.time)
                        }
                    }
                }
            }
            5 -> SentryAndroid.b(target as AtomicBoolean, scope)
            8 -> {
                val gestureListener = target as io.sentry.android.core.internal.gestures.f
                scope.withTransaction(ScopeTransactionCallback(11, gestureListener, scope))
            }
            // Writes the current transaction into slot 0 of the caller's array to pass it out of
            // the callback.
            9 -> (target as Array<ITransaction?>)[0] = scope.transaction
            10 -> {
                val breadcrumbsRef = target as Ref.ObjectRef<Any?>
                // ArrayList copies the breadcrumbs, so later scope changes do not alter the stored
                // list.
                breadcrumbsRef.element = ArrayList(scope.breadcrumbs)
            }
            11 -> {
                val strategy: io.sentry.android.replay.capture.d = target as io.sentry.android.replay.capture.p
                scope.setReplayId(strategy.f())
                val screen = scope.screen
                // For example, "com.app.ui.MainActivity" becomes "MainActivity"; a name without a
                // dot is unchanged, and a null screen stays null.
                val screenName = screen?.substringAfterLast('.')
                val screenTracker = strategy.n
                // getAndSet swaps atomically and returns the old name, so the task is created only
                // on a real change, including a change to or from null.
                val previousScreen = screenTracker.b.getAndSet(screenName)
                if (previousScreen != screenName) {
                    val task = io.sentry.android.replay.capture.a(previousScreen, screenName, screenTracker.d, 3)
                    val owner = screenTracker.c
                    val options = owner.options
                    // When threadChecker.c() is true the task is submitted to owner.e; otherwise
                    // it runs inline, and any throwable is logged rather than thrown.
                    if (options.threadChecker.c()) {
                        owner.e.submit(
                            io.sentry.android.replay.util.i(z0(8, task), "CaptureStrategy.runInBackground")
                        )
                    } else {
                        try {
                            task.invoke()
                        } catch (e: Throwable) {
                            options.logger.n(
                                SentryLevel.ERROR,
                                "Failed to execute task CaptureStrategy.runInBackground",
                                e,
                            )
                        }
                    }
                }
            }
            14 -> {
                val replayIdEmpty = target as Ref.BooleanRef
                // The flag is true only when the scope's replay id equals SentryId.EMPTY_ID.
                replayIdEmpty.element = scope.replayId == SentryId.EMPTY_ID
            }
            else -> {
                // Any mode not listed above treats target as a PropagationContext.
                val context = target as PropagationContext
                scope.withPropagationContext(j2(scope, context, 1))
            }
        }
    }
}
