/*
 * Wraps a suspending snapshot transform: kind 0 freezes whatever the block returns, and any other
 * kind runs the block on a fresh unfrozen copy so edits land there rather than in the passed
 * snapshot.
 */
package unnamed

import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

class StateUpdateLambda(
    private val block: suspend (StateSnapshot) -> StateSnapshot,
    private val kind: Int
) {
    suspend fun invoke(snapshot: StateSnapshot): StateSnapshot {
        return when (kind) {
            0 -> {
                // Freeze the snapshot produced by the block
                val result = block(snapshot)
                (result.frozen.flag as AtomicBoolean).set(true)
                result
            }
            else -> {
                // Let the block edit an unfrozen copy and return that copy
                val copy = StateSnapshot(LinkedHashMap(snapshot.asMap()), false)
                // The block's return value is discarded, so only its edits to the copy count.
                block(copy)
                copy
            }
        }
    }
}
