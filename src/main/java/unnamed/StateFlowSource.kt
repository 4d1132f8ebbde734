package unnamed

import kotlinx.coroutines.flow.StateFlow

/** A flow of a store's states that always has a current one. */
typealias StateFlowSource = StateFlow<*>
