package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class WorkflowSyncActionTest {
    private val failure = IllegalStateException("offline")
    private val repository = ConfigRepository().apply { update(mapOf("a" to 1)) }
    private val session = SyncSession(repository, object : ConfigFetcher {
        override fun fetch(key: String, strategy: FetchStrategy, options: Map<String, String>,
                           requestContext: Map<String, String>, forceRefresh: Boolean, callbacks: FetchCallbacks) {
            if (key == "broken") callbacks.onFailure(failure) else callbacks.onSuccess("$key:${options["env"]}:${requestContext["app"]}")
        }
    }, { it.run() }, mapOf("env" to "prod"), mapOf("app" to "kratos"))

    @Before
    fun install() = GlobalSync.install(GlobalSync(session))

    @Test
    fun fetchResumesWithTheValueOrTheError() = runBlocking {
        assertEquals("k:prod:kratos", WorkflowSyncAction().invoke("k"))
        try {
            WorkflowSyncAction().invoke("broken")
            fail()
        } catch (e: IllegalStateException) {
            assertEquals("offline", e.message)
        }
        Unit
    }

    @Test
    fun globalSyncAndSectionLoads() = runBlocking {
        WorkflowSyncAction(GlobalSync.current(), 1).invoke(null)
        assertEquals(mapOf("a" to 1), session.configState.current().values)
        val handler = WorkflowHandler()
        WorkflowSyncAction(handler, 2).invoke(null)
        assertEquals("ui_config:prod:kratos", handler.uiConfig)
        assertEquals("workflows:prod:kratos", handler.workflows)
    }

    @Test
    fun workflowLoadedReferenceCallsTheHandler() = runBlocking {
        val handler = WorkflowHandler()
        val reference = WorkflowLoadedReference(handler)
        suspendCoroutineUninterceptedOrReturn<Any?> { reference.invoke("workflows", ConfigSectionLoader(handler, null, 1), it) }
        assertEquals("workflows:prod:kratos", handler.workflows)
    }

    /** Suspends once, keeping its input, and ends with input and resumed value. */
    private class TwoPartStep : WorkflowStep {
        var suspendedAt: SuspendStepContinuation? = null

        override fun run(input: Any?, continuation: BaseContinuation?): Any? {
            val cont = if (continuation is SuspendStepContinuation && continuation.label < 0) {
                continuation.also { it.label -= Int.MIN_VALUE }
            } else {
                SuspendStepContinuation(this, continuation)
            }
            if (cont.label == 0) {
                cont.savedFirst = input
                cont.label = 1
                suspendedAt = cont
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
        step.suspendedAt!!.resumeWith(Result.success("out"))
        assertEquals("in+out", finished)
    }
}
