package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * A store over LocalStorage. The first read runs the init tasks on the stored data (a read that
 * fails goes to the corruption handler, which may give data in its place or throw); updates are
 * queued for one consumer, which applies them in order, writes changed data and publishes it to
 * data's collectors. When the coordinator's job ends the state turns final and updates are refused.
 */
class StoreCore(
    private val storage: LocalStorage,
    private val initTasks: List<*>,
    private val corruptionHandler: (Throwable) -> Any?,
    val coordinator: TaskScope,
) : StoreHandle(null) {
    val state = StateCache()
    val actor = SharedComponent(coordinator, EventChannel { consume(it as UpdateMessage) }, CounterHolder())

    /** The collections of data now running. */
    val collectors = AtomicInteger()
    private val readLock = Mutex()

    init {
        coordinator.coroutineContext[Job]?.invokeOnCompletion { cause ->
            state.update(FinalState)
            (actor.secondary as EventChannel).close(cause)
        }
    }

    override val data: Flow<Any?> = flow { SuspendTask(this@StoreCore).invoke(this) }

    override suspend fun updateData(transform: suspend (Any?) -> Any?): Any? =
        coroutineScope { SuspendTask(this@StoreCore, transform, 5).invoke(this) }

    /** The cached state; read from storage first when nothing is read yet or the last read failed. */
    suspend fun readState(): StoreState {
        readLock.withLock {
            val current = state.current()
            if (current is StoreData || current === FinalState) return current
            val next = try {
                StoreData(initialData())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                ReadFailure(e)
            }
            state.update(next)
            return state.current()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun initialData(): Any? {
        val stored = try {
            storage.read()
        } catch (e: Exception) {
            corruptionHandler(e)
        }
        var data = stored
        for (task in initTasks) {
            data = (task as suspend (Any?) -> Any?).invoke(data)
        }
        if (data != stored) storage.write(data as StateSnapshot)
        return data
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun consume(message: UpdateMessage) {
        message.result.completeWith(runCatching {
            val current = readState()
            if (current is ReadFailure) throw current.error
            check(current is StoreData) { "The store is closed." }
            val next = withContext(message.context) { (message.transform as suspend (Any?) -> Any?).invoke(current.value) }
            if (next != current.value) {
                storage.write(next as StateSnapshot)
                state.update(StoreData(next))
            }
            next
        })
    }

    /** The store's current state, as a value and as a flow; a final state stays. */
    class StateCache {
        private val states = MutableStateFlow<StoreState>(UninitializedState)

        val flow: StateFlow<StoreState>
            get() = states

        fun current(): StoreState = states.value

        fun update(next: StoreState) {
            states.update { if (it === FinalState) it else next }
        }
    }
}
