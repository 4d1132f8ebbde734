package unnamed

/** Counts a collection of the store's data as ended, however it ended. The null argument is an unused slot. */
class CompletionTask(private val core: StoreCore, unused: Any?) : suspend (Any?, Throwable?) -> Unit {
    override suspend fun invoke(collector: Any?, cause: Throwable?) {
        core.collectors.decrementAndGet()
    }
}
