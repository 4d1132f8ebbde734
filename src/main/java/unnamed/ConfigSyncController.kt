/*
 * Drives a SyncSession's config sync: initialize starts the first sync and subscribes to
 * repository changes, notifyListeners passes error details to every listener, and applyConfigs
 * captures the current config values under the session lock before handing work to an ApplyTask.
 * The session itself serves as that lock.
 */
package unnamed

import android.util.Pair
import kotlin.jvm.internal.Ref

class ConfigSyncController(private val session: SyncSession) {

    fun initialize() {
        val monitor = session.monitor
        val callback = SyncCallback(session, 1)
        val pending = monitor.pending
        // If nothing is pending, the callback runs right away; otherwise it waits in the queue
        // behind earlier calls.
        if (!pending.active) {
            callback.invoke(false)
        } else {
            pending.enqueue(QueuedCall(16, callback, monitor))
        }
        session.repository.observe(SyncCallback(session, 2), ErrorHandler(9))
    }

    fun notifyListeners(details: ErrorDetails) {
        synchronized(session) {
            session.ensureLoaded()
            session.listeners().forEach { listener ->
                session.notifyListener(listener, details)
            }
        }
    }

    fun applyConfigs(list: List<ConfigEntry>) {
        val tasksRef = Ref.ObjectRef<Pair<SyncTask, SyncTask>>()
        val allKnownRef = Ref.BooleanRef()
        synchronized(session) {
            // True when every entry has at least one key present in the current values
            allKnownRef.element = list.all { entry ->
                entry.keys.any { session.configState.current().values.containsKey(it) }
            }
            session.configState.current()
            val map = session.configState.current().values

            val primaryTask = SyncTask(session, map, 0)
            val secondaryTask = SyncTask(session, map, 1)
            tasksRef.element = Pair(primaryTask, secondaryTask)
        }

        // This runs outside the lock, so the refs carry what was captured inside it into the task.
        session.runTask(ApplyTask(session, list, allKnownRef, tasksRef, 9))
        session.updateState(SyncState.NONE)
    }
}
