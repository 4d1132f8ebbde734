/*
 * Drives ConfigSyncController through a SyncSession backed by a real ConfigRepository and a fake
 * fetcher. The tests check four things: initialize copies the repository's values into the
 * session's config state at once and follows later updates; it waits behind a task already running
 * on the session; listener notification reaches listeners in registration order; and applyConfigs
 * splits entries between values already held and keys it must fetch.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigSyncControllerTest {
    private val fetcher = FakeFetcher()
    private val repository = ConfigRepository().apply { update(mapOf("a" to 1)) }
    /**
     * The executor lambda runs work directly on the calling thread, so any queuing seen in these
     * tests comes from the session itself.
     */
    private val session = SyncSession(repository, fetcher, { it.run() })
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
        // Inside runTask, initialize is deferred until the running task returns, so the config
        // state is still empty at that point.
        assertEquals(emptyMap<String, Any?>(), seenWhileRunning)
        assertEquals(mapOf("a" to 1), session.configState.current().values)
    }

    @Test
    fun notifyListenersReachesEveryListener() {
        val seen = mutableListOf<Any>()
        session.addListener { seen += 1 to it }
        session.addListener { seen += 2 to it }
        val details = ErrorDetails(ErrorCode.ConfigurationError, "bad config")
        controller.notifyListeners(details)
        assertEquals(listOf(1 to details, 2 to details), seen)
    }

    @Test
    fun applyConfigsAppliesCapturedValuesAndFetchesUnknownOnes() {
        controller.initialize()
        val applied = mutableMapOf<String, Any?>()
        // The entry lists keys x and a; a is already known, so it receives 1 and nothing is
        // fetched even though x is unknown.
        controller.applyConfigs(listOf(ConfigEntry(listOf("x", "a")) { applied["a"] = it }))
        assertEquals(mapOf("a" to 1) to emptyList<String>(), applied to fetcher.keys)
        controller.applyConfigs(listOf(ConfigEntry(listOf("a")) { applied["a"] = it }, ConfigEntry(listOf("c")) { applied["c"] = it }))
        assertEquals(mapOf("a" to 1, "c" to "c:null:null") to listOf("c"), applied to fetcher.keys)
        assertEquals(SyncState.NONE, session.state)
    }
}
