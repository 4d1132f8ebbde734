package unnamed

/**
 * A store's suspend step chosen by kind: 0 counts a collection of data as started, 2 reads the
 * store's state. The null argument is an unused slot.
 */
class StoreTask(private val core: StoreCore, unused: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> core.collectors.incrementAndGet()
        else -> core.readState()
    }
}
