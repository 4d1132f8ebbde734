package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Receives the values of a flow. */
typealias ValueCollector = FlowCollector<Any?>
