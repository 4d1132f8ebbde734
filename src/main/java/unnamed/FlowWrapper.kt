package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Kind 0: store states to their data; a read failure throws its error. */
class FlowWrapper(kind: Int, upstream: Flow<Any?>) : Flow<Any?> by upstream.map({ state ->
    if (state is ReadFailure) throw state.error
    (state as StoreData).value
})
