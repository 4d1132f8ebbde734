package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.takeWhile

/**
 * A flow operator chosen by kind: 0 runs the action first before the flow second; 1 drops the
 * values of the flow first while the predicate second holds; 2 passes them while it holds.
 */
@Suppress("UNCHECKED_CAST")
class FlowOperator(private val kind: Int, private val first: Any?, private val second: Any?) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (second as Flow<Any?>).onStart { (first as suspend (Any?) -> Any?).invoke(this) }
            1 -> (first as Flow<Any?>).dropWhile { (second as suspend (Any?) -> Any?).invoke(it) as Boolean }
            else -> (first as Flow<Any?>).takeWhile { (second as suspend (Any?) -> Any?).invoke(it) as Boolean }
        }.collect(collector)
    }
}
