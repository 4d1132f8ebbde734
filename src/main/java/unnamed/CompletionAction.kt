package unnamed

/** Runs when a flow completes; cause is the exception it ended with, or null. */
fun interface CompletionAction {
    suspend fun run(sink: FlowSink, cause: Throwable?)
}
