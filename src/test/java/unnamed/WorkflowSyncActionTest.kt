/*
 * These tests drive WorkflowSyncAction against a FakeFetcher that answers synchronously. They
 * check that a fetch resumes with the value or throws the error, and that each section number
 * loads into the global sync or into a WorkflowHandler. They also check that a hand-written
 * SuspendStepContinuation re-enters its step's run with the saved input and the resumed value.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Answers "key:env:app" from the options and request context, fails for "broken"; records the keys. */
internal class FakeFetcher : ConfigFetcher {
    /**
     * Lists each requested key in call order.
     */
    val keys = mutableListOf<String>()
    override fun fetch(key: String, strategy: FetchStrategy, options: Map<String, String>,
                       requestContext: Map<String, String>, forceRefresh: Boolean, callbacks: FetchCallbacks) {
        keys += key
        if (key == "broken") callbacks.onFailure(IllegalStateException("offline"))
        else callbacks.onSuccess("$key:${options["env"]}:${requestContext["app"]}")
    }
}

class WorkflowSyncActionTest {
    private val repository = ConfigRepository().apply { update(mapOf("a" to 1)) }
    /**
     * The executor runs each task inline, and the session is installed as the global sync, so
     * GlobalSync.current() in the tests returns it.
     */
    private val session = SyncSession(repository, FakeFetcher(), { it.run() }, mapOf("env" to "prod"), mapOf("app" to "kratos"))
        .also { GlobalSync.install(GlobalSync(it)) }

    @Test
    fun fetchResumesWithTheValueOrTheError() = runBlocking {
        // "prod" comes from the session options and "kratos" from the request context.
        assertEquals("k:prod:kratos", WorkflowSyncAction().invoke("k"))
        try {
            WorkflowSyncAction().invoke("broken")
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("offline", e.message)
        }
    }

    @Test
    fun globalSyncSectionLoadsAndTheHandlerReference() = runBlocking {
        WorkflowSyncAction(GlobalSync.current(), 1).invoke(null)
        // Section 1 leaves the repository's seeded values, {a=1}, as the current config state.
        assertEquals(mapOf("a" to 1), session.configState.current().values)
        val handler = WorkflowHandler()
        WorkflowSyncAction(handler, 2).invoke(null)
        assertEquals(listOf("ui_config:prod:kratos", "workflows:prod:kratos"), listOf(handler.uiConfig, handler.workflows))
        val other = WorkflowHandler()
        val reference = WorkflowLoadedReference(other)
        // Passes the raw continuation straight to the reference, so the loader fills the other
        // handler without the call going through a WorkflowSyncAction.
        suspendCoroutineUninterceptedOrReturn<Any?> { reference.invoke("ui_config", ConfigSectionLoader(other, null, 0), it) }
        assertEquals("ui_config:prod:kratos", other.uiConfig)
    }

    /** Suspends once, keeping its input, and ends with input and resumed value. */
    private class TwoPartStep : WorkflowStep {
        var suspendedAt: SuspendStepContinuation? = null

        override fun run(input: Any?, continuation: BaseContinuation?): Any? {
            val cont = continuation as? SuspendStepContinuation ?: SuspendStepContinuation(this, continuation)
            // A non-negative label means the first pass. After resumeWith the label is negative,
            // so the second branch joins the saved input with the result.
            if (cont.label >= 0) {
                cont.savedFirst = input
                suspendedAt = cont
                // Returning the marker tells the caller that run has suspended. The completion is
                // not called yet.
                return COROUTINE_SUSPENDED
            }
            return "${cont.savedFirst}+${cont.result}"
        }
    }

    @Test
    fun suspendStepContinuationReentersRun() {
        var finished: Any? = null
        val completion = object : BaseContinuation(null) {
            override fun invokeSuspend(result: Any?): Any? = result.also { finished = it }
        }
        val step = TwoPartStep()
        assertSame(COROUTINE_SUSPENDED, step.run("in", completion))
        // Resuming with "out" re-enters run, which returns "in+out" to the completion.
        step.suspendedAt!!.resumeWith(Result.success("out"))
        assertEquals("in+out", finished)
    }
}
