package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A hand-written suspend function's continuation: resuming runs invokeSuspend with the value,
 * and once that finishes without suspending, its result (or a failure) resumes the completion.
 */
abstract class BaseContinuation(val completion: BaseContinuation?) : Continuation<Any?> {
    override val context: CoroutineContext
        get() = completion?.context ?: EmptyCoroutineContext

    abstract fun invokeSuspend(result: Any?): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result.getOrThrow())
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion?.resumeWith(outcome)
    }
}

/** A workflow step whose run is a hand-written suspend function. */
interface WorkflowStep {
    /** Starts the step, or resumes it when continuation is its own SuspendStepContinuation with label's sign bit set. */
    fun run(input: Any?, continuation: BaseContinuation?): Any?
}

/** The context a workflow step runs in. */
interface StepContext
