package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion

/** The upstream flow, with the action run once its collection ends (with the cause, if it failed). */
class CompletingFlow(upstream: Flow<Any?>, action: suspend (Any?, Throwable?) -> Unit) :
    Flow<Any?> by upstream.onCompletion({ cause -> action(this, cause) })
