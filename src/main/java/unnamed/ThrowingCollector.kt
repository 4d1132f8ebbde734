package unnamed

import kotlinx.coroutines.flow.FlowCollector

/** A collector that must not receive values: any emit throws its error. */
class ThrowingCollector(val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw error
    }
}
