package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** Receives the values a flow emits. */
typealias FlowSink = FlowCollector<Any?>
