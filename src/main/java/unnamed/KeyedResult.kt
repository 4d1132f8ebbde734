package unnamed

/** A loaded value with the key it was loaded for. */
data class KeyedResult(val key: String, val value: Any?)
