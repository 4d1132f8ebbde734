/*
 * The global config sync and the workflow sections that WorkflowSyncAction loads: the installed
 * GlobalSync gives the current session, and a WorkflowHandler keeps the ui_config and workflows
 * sections it loaded.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** The process-wide sync: its session serves the fetches of WorkflowSyncAction. */
class GlobalSync(val session: SyncSession) {
    companion object {
        @Volatile
        private var installed: GlobalSync? = null

        fun install(sync: GlobalSync) {
            installed = sync
        }

        fun current(): GlobalSync = checkNotNull(installed) { "No GlobalSync installed" }

        /** Takes the repository's values as the session's current ones. */
        fun sync(global: GlobalSync) = global.session.sync()
    }
}

/** Keeps the config sections loaded for workflows. */
class WorkflowHandler {
    @Volatile
    var uiConfig: Any? = null

    @Volatile
    var workflows: Any? = null

    /** Fetches the section by name and hands it to the callback. */
    suspend fun onWorkflowLoaded(name: String, callback: suspend (Any?) -> Unit) {
        callback(WorkflowSyncAction().invoke(name))
    }
}

/** Kind 0 keeps the ui_config section, kind 1 the workflows section. */
class ConfigSectionLoader(
    private val handler: WorkflowHandler,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(section: Any?) {
        if (kind == 0) handler.uiConfig = section else handler.workflows = section
    }
}

/** Kind 7 resumes with the fetched value, kind 8 with the fetch's error. */
class ContinuationCallback(private val continuation: Continuation<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (kind == 7) continuation.resume(value) else continuation.resumeWithException(value as Throwable)
    }
}
