package unnamed

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/** A store's key-value state. Once frozen, as the store hands it out, it refuses edits. */
class StateSnapshot(private val values: MutableMap<String, Any?>, startFrozen: Boolean) {
    class Frozen(val flag: AtomicBoolean)

    val frozen = Frozen(AtomicBoolean(startFrozen))

    fun asMap(): Map<String, Any?> = Collections.unmodifiableMap(values)

    operator fun get(key: String): Any? = values[key]

    /** Sets the key's value; null removes it. */
    operator fun set(key: String, value: Any?) {
        check(!frozen.flag.get()) { "A frozen snapshot can't be edited; edit the copy the update gives." }
        if (value == null) values.remove(key) else values[key] = value
    }

    override fun equals(other: Any?): Boolean = other is StateSnapshot && other.values == values

    override fun hashCode(): Int = values.hashCode()

    override fun toString(): String = values.toString()
}
