/*
 * A config sync session and its parts: the repository that stores the config values, the fetcher
 * the caller hands in, the session's current values, its pending calls and its listeners. The
 * session object is also the lock that ConfigSyncController takes.
 */
package unnamed

import android.util.Pair
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

class SyncSession(
    val repository: ConfigRepository,
    val fetcher: ConfigFetcher,
    private val executor: Executor,
    options: Map<String, String> = emptyMap(),
    private val requestContext: Map<String, String> = emptyMap(),
) {
    val monitor = SyncMonitor()
    val configState = ConfigState(options)
    private val listeners = CopyOnWriteArrayList<(ErrorDetails) -> Unit>()
    private var loaded = false

    @Volatile
    var state = SyncState.NONE
        private set

    /** Loads the stored values once, if no sync has loaded them yet. */
    fun ensureLoaded() = synchronized(this) {
        if (!loaded) load()
    }

    /** Takes the repository's values as the current ones. */
    fun sync() {
        synchronized(this) { load() }
        updateState(SyncState.CHANGED)
    }

    private fun load() {
        configState.update(repository.values())
        loaded = true
    }

    fun addListener(listener: (ErrorDetails) -> Unit) {
        listeners.add(listener)
    }

    fun listeners(): List<(ErrorDetails) -> Unit> = listeners

    fun notifyListener(listener: (ErrorDetails) -> Unit, details: ErrorDetails) = listener(details)

    fun requestContext(): Map<String, String> = requestContext

    /** Runs the task on the session's executor; calls queued meanwhile run after it. */
    fun runTask(task: Runnable) {
        monitor.pending.begin()
        executor.execute {
            try {
                task.run()
            } finally {
                monitor.pending.end()
            }
        }
    }

    fun updateState(state: SyncState) {
        this.state = state
    }
}

/** CHANGED: the current values changed since configs were last applied. */
enum class SyncState { NONE, CHANGED }

class SyncMonitor {
    val pending = PendingCalls()
}

/** Counts the session's running tasks; calls queued while one runs are run when the last ends. */
class PendingCalls {
    private var running = 0
    private val queue = ArrayDeque<Runnable>()

    val active: Boolean
        get() = synchronized(this) { running > 0 }

    fun enqueue(call: Runnable) {
        synchronized(this) {
            if (running > 0) {
                queue.addLast(call)
                return
            }
        }
        call.run()
    }

    fun begin() = synchronized(this) { running++ }

    fun end() {
        val calls = synchronized(this) {
            running--
            if (running > 0) emptyList() else queue.toList().also { queue.clear() }
        }
        calls.forEach { it.run() }
    }
}

/** A call queued behind the pending ones; it runs under the monitor. Kind 16. */
class QueuedCall(kind: Int, private val callback: (Any?) -> Unit, private val monitor: SyncMonitor) : Runnable {
    override fun run() {
        synchronized(monitor) {
            callback(false)
        }
    }
}

/** Kind 1: the first sync. Kind 2: the repository's values changed to the given ones. */
class SyncCallback(private val session: SyncSession, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 1) {
            session.sync()
        } else {
            @Suppress("UNCHECKED_CAST")
            session.configState.update(value as Map<String, Any?>)
            session.updateState(SyncState.CHANGED)
        }
    }
}

/** Logs an error of a repository observer or a fetch. Kind 9. */
class ErrorHandler(kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        LogConfig.logHandler.error("Config sync failed: ${error.message}", error)
    }
}

/** The stored config values; observers hear of each change. */
class ConfigRepository {
    private val values = LinkedHashMap<String, Any?>()
    private val observers = CopyOnWriteArrayList<kotlin.Pair<(Map<String, Any?>) -> Unit, (Throwable) -> Unit>>()

    fun values(): Map<String, Any?> = synchronized(values) { values.toMap() }

    fun update(changes: Map<String, Any?>) {
        val snapshot = synchronized(values) {
            values.putAll(changes)
            values.toMap()
        }
        for (observer in observers) {
            try {
                observer.first(snapshot)
            } catch (e: Exception) {
                observer.second(e)
            }
        }
    }

    fun observe(onChange: (Map<String, Any?>) -> Unit, onError: (Throwable) -> Unit) {
        observers.add(onChange to onError)
    }
}

data class ConfigSnapshot(val values: Map<String, Any?>, val options: Map<String, String>)

class ConfigState(options: Map<String, String>) {
    @Volatile
    private var snapshot = ConfigSnapshot(emptyMap(), options)

    fun current(): ConfigSnapshot = snapshot

    fun update(values: Map<String, Any?>) {
        snapshot = ConfigSnapshot(values.toMap(), snapshot.options)
    }
}

/** Fetches one config value from the config service; the session's creator hands it in. */
interface ConfigFetcher {
    fun fetch(
        key: String,
        strategy: FetchStrategy,
        options: Map<String, String>,
        requestContext: Map<String, String>,
        forceRefresh: Boolean,
        callbacks: FetchCallbacks,
    )
}

enum class FetchStrategy { CACHED_OR_FETCHED }

/** Where a fetch reports its value or its error. Kind 2. */
class FetchCallbacks(
    private val onValue: (Any?) -> Unit,
    private val onError: (Throwable) -> Unit,
    kind: Int,
) {
    fun onSuccess(value: Any?) = onValue(value)

    fun onFailure(error: Throwable) = onError(error)
}

/** A config a caller applies: it takes the value of the first of its keys that is known. */
class ConfigEntry(val keys: List<String>, val onValue: (Any?) -> Unit)

/** Kind 0 applies the entries known in the captured values; kind 1 fetches the others. */
class SyncTask(private val session: SyncSession, private val values: Map<String, Any?>, private val kind: Int) {
    fun run(entries: List<ConfigEntry>) {
        for (entry in entries) {
            val known = entry.keys.firstOrNull { values.containsKey(it) }
            if (kind == 0 && known != null) {
                entry.onValue(values[known])
            } else if (kind == 1 && known == null) {
                val key = entry.keys.firstOrNull() ?: continue
                session.fetcher.fetch(
                    key, FetchStrategy.CACHED_OR_FETCHED, session.configState.current().options,
                    session.requestContext(), false, FetchCallbacks(entry.onValue, ErrorHandler(9), 2)
                )
            }
        }
    }
}

/** Applies the known entries, then fetches the rest unless all were known. Kind 9. */
class ApplyTask(
    session: SyncSession,
    private val entries: List<ConfigEntry>,
    private val allKnown: Ref.BooleanRef,
    private val tasks: Ref.ObjectRef<Pair<SyncTask, SyncTask>>,
    kind: Int,
) : Runnable {
    override fun run() {
        val pair = tasks.element
        pair.first.run(entries)
        if (!allKnown.element) {
            pair.second.run(entries)
        }
    }
}
