package unnamed

/** True for the state already handled, so that it is not handled again. The null argument is an unused slot. */
class StateTransform(private val handled: StoreState, unused: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(state: Any?): Any? = state === handled
}
