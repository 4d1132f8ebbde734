package unnamed

import java.util.concurrent.atomic.AtomicInteger

/** A shared counter. */
class CounterHolder {
    val counter = AtomicInteger()
}
