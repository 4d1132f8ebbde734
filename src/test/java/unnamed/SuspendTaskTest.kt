/*
 * Runs SuspendTask in three ways, plus one TopicStore load, while capturing log output through
 * LogConfig. The recover helper builds a component whose reader yields a stored ID and whose
 * aliaser records each call. It then runs the task to completion and returns the trail of events.
 * The keyed and checkpoint tests run batch loads inside a coroutine scope and compare the ordered
 * results. Each test instance installs a recording handler and verbose level when it is
 * constructed, and puts the originals back after its test.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class SuspendTaskTest {
    private val logged = ArrayList<String>()
    /**
     * Property initializers run in declaration order before the init block, so these capture the
     * globals before init overwrites them; restore() puts them back.
     */
    private val savedHandler = LogConfig.logHandler
    private val savedLevel = LogConfig.logLevel

    init {
        // The verbose level lets verbose and debug messages reach the handler; only verbose, debug
        // and error messages are recorded.
        LogConfig.logLevel = LogLevel.VERBOSE
        LogConfig.logHandler = object : LogHandler {
            override fun verbose(tag: String, msg: String) { logged += msg }
            override fun debug(tag: String, msg: String) { logged += msg }
            override fun info(tag: String, msg: String) {}
            override fun warn(tag: String, msg: String) {}
            override fun error(msg: String, throwable: Throwable?) { logged += msg }
        }
    }

    @After
    fun restore() {
        LogConfig.logHandler = savedHandler
        LogConfig.logLevel = savedLevel
    }

    /**
     * Returns one "alias <id>" entry for each aliaser call, followed by "done" when the completion
     * callback runs. The read and alias hooks let a case throw from the reader or from the
     * aliaser.
     */
    private fun recover(stored: String?, current: String, read: () -> Unit = {}, alias: (String) -> Unit = {}): List<String> {
        val events = ArrayList<String>()
        val aliaser = object : IdentityAliaser {
            override suspend fun alias(newUserId: String) { events += "alias $newUserId"; alias(newUserId) }
        }
        val reader: suspend () -> Any? = {
            read()
            // Answers the user-id key (any key) with the stored entry.
            object : HashMap<String, Any?>() {
                override fun get(key: String): Any? = BlockstoreEntry(stored?.toByteArray())
            }
        }
        // runBlocking waits for the task to finish, so the returned list is complete.
        runBlocking { SuspendTask(SharedComponent(aliaser, reader, null), current, { events += "done" }).invoke(null) }
        return events
    }

    @Test
    fun blockstoreRecoveryAliasesOnlyADifferentIdAndAlwaysFinishes() {
        // The cases, in order: a different stored ID is aliased, an equal one is not, and a
        // missing one skips aliasing. A throwing reader also skips aliasing, and a throwing
        // aliaser still records its call. Every case ends with "done".
        assertEquals(listOf("alias old", "done"), recover("old", "new"))
        assertEquals(listOf("done"), recover("same", "same"))
        assertEquals(listOf("done"), recover(null, "new"))
        assertEquals(listOf("done"), recover("old", "new", read = { throw IllegalStateException("no store") }))
        val refused = recover("old", "new", alias = { throw StoreFailureException(ErrorDetails(ErrorCode.values()[0], "refused", "offline")) })
        assertEquals(listOf("alias old", "done"), refused)
        // logged accumulates across all five runs. Exactly two messages start with "Failed", and
        // two carry the aliasing message for "old".
        assertEquals(2, logged.count { it.startsWith("Failed") })
        assertEquals(2, logged.count { it.startsWith("Aliasing Blockstore user ID: old") })
    }

    @Test
    fun keyedLoadsLoadEachKeyOnceInOrder() = runBlocking {
        val loads = ArrayList<String>()
        val loader = object : KeyedLoader {
            // Synchronized because the task may run loads concurrently; each result is the key
            // upper-cased.
            override suspend fun load(key: String): Any? { synchronized(loads) { loads += key }; return key.uppercase() }
        }
        // With keys "b", "a", "b", the duplicate is dropped, so results follow first appearance as
        // [b, a] and each key loads once. loads is sorted because load order across coroutines is
        // not fixed.
        val results = coroutineScope { SuspendTask(arrayListOf("b", "a", "b"), loader, 11).invoke(this) }
        assertEquals(listOf(KeyedResult("b", "B"), KeyedResult("a", "A")), results)
        assertEquals(listOf("a", "b"), loads.sorted())
    }

    @Test
    fun checkpointLoadsGiveEachKeysEntry() = runBlocking {
        val a = BlobEntry(null, false)
        // Only key "a" exists in the committed topic, and the fetcher accepts every blob.
        val store = TopicStore(Dispatchers.Default, fetcher { true }, mapOf(Topic.CheckpointRules to CommittedTopic(mapOf("a" to a))))
        val results = coroutineScope { SuspendTask(linkedSetOf("a", "missing"), CheckpointLoader(store), 3).invoke(this) }
        // A missing key yields a result with a null value instead of being dropped, and results
        // keep the set's order.
        assertEquals(listOf(KeyedResult("a", a), KeyedResult("missing", null)), results)
    }

    @Test
    fun topicEntryLoadWaitsForPrefetchBlobsAgainWhenTheTopicChanges() = runBlocking {
        val committed = HashMap<Topic, CommittedTopic>()
        val first = BlobEntry("blob-1", true)
        val second = BlobEntry("blob-2", true)
        committed[Topic.CheckpointRules] = CommittedTopic(mapOf("rule" to first, "plain" to BlobEntry(null, false)))
        val fetched = ArrayList<String>()
        val store = TopicStore(Dispatchers.Default, fetcher { id ->
            fetched += id
            // A sync commits a new value while the first blob is being fetched.
            if (id == "blob-1") committed[Topic.CheckpointRules] = CommittedTopic(mapOf("rule" to second))
            true
        }, committed)
        // Trace: loading "rule" first waits on blob-1. During that fetch the topic is recommitted
        // with the second entry, so the load logs the change once, fetches blob-2 and returns the
        // new entry.
        assertEquals(second, TopicStore.loadEntry(store, Topic.CheckpointRules, "rule"))
        assertEquals(listOf("blob-1", "blob-2"), fetched)
        assertEquals(1, logged.count { it.contains("changed during prefetch wait") })
    }

    private fun fetcher(fetch: (String) -> Boolean) = object : BlobFetcher {
        // Serializes fetch calls so the wrapped lambda's writes to its list and map never overlap.
        override suspend fun fetch(blobId: String): Boolean = synchronized(this) { fetch(blobId) }
    }
}
