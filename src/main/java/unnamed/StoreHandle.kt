package unnamed

import kotlinx.coroutines.flow.Flow

/**
 * A handle to a store of StateSnapshots; data and updates go to the store or handle it wraps. The
 * snapshot an update returns is frozen; edit changes an unfrozen copy of the current one.
 */
open class StoreHandle(private val delegate: StoreHandle?) {
    open val data: Flow<Any?>
        get() = delegate!!.data

    open suspend fun updateData(transform: suspend (Any?) -> Any?): Any? =
        delegate!!.updateData { StateUpdateLambda({ transform(it) as StateSnapshot }, 0).invoke(it as StateSnapshot) }

    suspend fun edit(block: suspend (StateSnapshot) -> StateSnapshot): Any? =
        updateData { StateUpdateLambda(block, 1).invoke(it as StateSnapshot) }
}
