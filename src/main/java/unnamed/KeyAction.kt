package unnamed

/** Kind 0: the entry for key of a CommittedTopic, or null. */
class KeyAction(private val kind: Int, private val key: String) : (Any?) -> Any? {
    override fun invoke(committed: Any?): Any? = (committed as CommittedTopic?)?.entries?.get(key)
}
