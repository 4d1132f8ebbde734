/*
 * Dispatches on kind to one of three suspending actions: fetching a config value by key, running a
 * global sync, or loading the ui_config and workflows sections through a WorkflowHandler. The
 * no-argument constructor gives the fetch action, which needs no receiver.
 */
package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

class WorkflowSyncAction(
    private val receiver: Any?,
    private val kind: Int
) {

    constructor() : this(null, 0)

    suspend fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> fetchConfig(input as String)
            1 -> {
                GlobalSync.sync(receiver as GlobalSync)
                Unit
            }
            else -> {
                val handler = receiver as WorkflowHandler
                handler.onWorkflowLoaded("ui_config", ConfigSectionLoader(handler, null, 0))
                handler.onWorkflowLoaded("workflows", ConfigSectionLoader(handler, null, 1))
                Unit
            }
        }
    }

    private suspend fun fetchConfig(key: String): Any? {
        val session = GlobalSync.current().session
        // Suspends until one of the two ContinuationCallbacks completes cont, using options and
        // request context taken from the current session.
        return suspendCancellableCoroutine<Any?> { cont ->
            session.fetcher.fetch(
                key,
                FetchStrategy.CACHED_OR_FETCHED,
                session.configState.current().options,
                session.requestContext(),
                false,
                FetchCallbacks(ContinuationCallback(cont, 7), ContinuationCallback(cont, 8), 2)
            )
        }
    }
}
