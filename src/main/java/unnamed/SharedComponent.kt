package unnamed

/**
 * Three parts that work together. For block-store user recovery, primary is the IdentityAliaser and
 * secondary reads the block store (a suspend function giving its entries by key). For a store's
 * update actor, primary is the scope its consumer runs in, secondary the EventChannel of messages
 * and tertiary the CounterHolder of messages not yet handled.
 */
class SharedComponent(val primary: Any?, val secondary: Any?, val tertiary: Any?) {
    companion object {
        /** The block store's entries, a map from key to BlockstoreEntry. */
        @Suppress("UNCHECKED_CAST")
        suspend fun readBlockstore(component: SharedComponent): Any? =
            (component.secondary as suspend () -> Any?).invoke()

        /** Ends a recovery, whatever its outcome, by calling its completion callback. */
        fun finishRecovery(component: SharedComponent, onComplete: Function0<Unit>) {
            onComplete.invoke()
        }
    }
}
