package unnamed

/** Loads the value of one key. */
interface KeyedLoader : KeyedSource {
    suspend fun load(key: String): Any?
}
