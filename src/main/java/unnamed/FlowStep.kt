package unnamed

/** A predicate on store states chosen by kind; 2: the state is not final. The null argument is an unused slot. */
class FlowStep(kind: Int, unused: Any?) : suspend (Any?) -> Any? {
    override suspend fun invoke(state: Any?): Any? = state !== FinalState
}
