package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/** The scope a store runs its reads, writes and update consumer in; when its job ends, so does the store. */
class TaskScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
    /** The context a store's steps run in: the scope's, without its job, so a step still answers once the store has ended. */
    fun context(): CoroutineContext = coroutineContext.minusKey(Job)
}
