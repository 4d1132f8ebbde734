package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigSyncControllerTest {
    private val fetched = mutableListOf<String>()
    private val repository = ConfigRepository().apply { update(mapOf("a" to 1)) }
    private val session = SyncSession(repository, object : ConfigFetcher {
        override fun fetch(key: String, strategy: FetchStrategy, options: Map<String, String>,
                           requestContext: Map<String, String>, forceRefresh: Boolean, callbacks: FetchCallbacks) {
            fetched += key
            callbacks.onSuccess("fetched-$key")
        }
    }, { it.run() })
    private val controller = ConfigSyncController(session)

    @Test
    fun initializeSyncsAtOnceAndFollowsTheRepository() {
        controller.initialize()
        assertEquals(mapOf("a" to 1), session.configState.current().values)
        assertEquals(SyncState.CHANGED, session.state)
        repository.update(mapOf("b" to 2))
        assertEquals(mapOf("a" to 1, "b" to 2), session.configState.current().values)
    }

    @Test
    fun initializeQueuesBehindPendingCalls() {
        var seenWhileRunning: Map<String, Any?>? = null
        session.runTask {
            controller.initialize()
            seenWhileRunning = session.configState.current().values
        }
        assertEquals(emptyMap<String, Any?>(), seenWhileRunning)
        assertEquals(mapOf("a" to 1), session.configState.current().values)
    }

    @Test
    fun notifyListenersReachesEveryListener() {
        val seen = mutableListOf<ErrorDetails>()
        session.addListener { seen += it }
        session.addListener { seen += it }
        val details = ErrorDetails(ErrorCode.ConfigurationError, "bad config")
        controller.notifyListeners(details)
        assertEquals(listOf(details, details), seen)
    }

    @Test
    fun applyConfigsAppliesCapturedValuesAndFetchesUnknownOnes() {
        controller.initialize()
        val applied = mutableMapOf<String, Any?>()
        controller.applyConfigs(listOf(ConfigEntry(listOf("x", "a")) { applied["a"] = it }))
        assertEquals(mapOf("a" to 1), applied)
        assertTrue(fetched.isEmpty())
        controller.applyConfigs(listOf(ConfigEntry(listOf("a")) { applied["a"] = it }, ConfigEntry(listOf("c")) { applied["c"] = it }))
        assertEquals(mapOf("a" to 1, "c" to "fetched-c"), applied)
        assertEquals(listOf("c"), fetched)
        assertEquals(SyncState.NONE, session.state)
    }
}
