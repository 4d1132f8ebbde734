package unnamed

import kotlinx.coroutines.channels.ProducerScope
import java.util.function.Consumer

/** Kind 1: sends each value it accepts to the producer's channel. */
class ChannelForwarder(kind: Int, private val producer: ProducerScope<Any?>) : Consumer<Any?> {
    override fun accept(value: Any?) {
        producer.trySend(value)
    }
}
