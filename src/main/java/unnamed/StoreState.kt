package unnamed

/** What a store's cache holds: nothing read yet, the data, the failure of the read, or the end of the store. */
sealed class StoreState

object UninitializedState : StoreState()

class StoreData(val value: Any?) : StoreState()

class ReadFailure(val error: Throwable) : StoreState()

object FinalState : StoreState()
