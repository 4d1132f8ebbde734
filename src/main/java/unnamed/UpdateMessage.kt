package unnamed

import kotlinx.coroutines.CompletableDeferred
import kotlin.coroutines.CoroutineContext

/** An update for a store's actor: the transform, the deferred its result goes to, the state seen when it was sent and the sender's context. */
class UpdateMessage(
    val transform: Function2<*, *, *>,
    val result: CompletableDeferred<Any?>,
    lastState: StoreState,
    val context: CoroutineContext,
)
