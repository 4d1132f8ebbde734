/*
 * Exercises two small callback wrappers: CancelHandler picks what to release from its integer kind
 * when invoked, and FunctionRunnable adapts a function to Runnable.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class CancelHandlerTest {
    @Test
    fun eachKindCancelsItsHandle() {
        val executor = ScheduledThreadPoolExecutor(1)
        // Scheduled an hour out so the future is still pending when it is cancelled.
        val future = executor.schedule({}, 1, TimeUnit.HOURS)
        // Kind 0 cancels the future, kind 1 forwards the cause to the callback, and kind 2 calls
        // dispose exactly once.
        CancelHandler(0, future).invoke(null)
        assertTrue(future.isCancelled)
        executor.shutdown()

        val cause = RuntimeException("stop")
        var received: Throwable? = null
        CancelHandler(1, object : CancelCallback {
            override fun invoke(cause: Throwable?) { received = cause }
        }).invoke(cause)
        assertSame(cause, received)

        var disposed = 0
        CancelHandler(2, object : DisposableHandle {
            override fun dispose() { disposed++ }
        }).invoke(cause)
        assertEquals(1, disposed)
    }

    @Test
    fun functionRunnableRunsItsFunction() {
        var runs = 0
        // With the extra argument 3 the function still runs once per run call.
        FunctionRunnable({ runs++ }, 3).run()
        assertEquals(1, runs)
    }
}
