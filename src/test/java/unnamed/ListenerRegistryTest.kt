/*
 * Checks ListenerRegistry.clear on listeners whose slot points back at them and is marked
 * registered and waiting. Clearing detaches each listener from its slot and registration, marks
 * the slot finished, deactivates the registration and empties the backing array. clear also
 * refuses slots whose ownership does not match.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ListenerRegistryTest {
    /**
     * Builds the state clear expects: the slot's owner is the listener itself, with the registered
     * and waiting flags set.
     */
    private fun registered(): Listener {
        val listener = Listener(ListenerSlot(), Registration())
        listener.slot.owner = listener
        listener.slot.registered = true
        listener.slot.waiting = true
        return listener
    }

    @Test
    fun clearResetsEveryListenerAndEmpties() {
        val registry = ListenerRegistry()
        val listeners = List(5) { registered() }
        val registrations = listeners.map { it.registration }
        listeners.forEach { registry.listeners.add(it) }
        registry.clear()
        for (listener in listeners) {
            assertNull(listener.slot.owner)
            assertNull(listener.registration)
            assertTrue(listener.slot.finished)
            assertFalse(listener.slot.registered || listener.slot.locked || listener.slot.waiting)
        }
        assertTrue(registrations.none { it.active })
        assertEquals(0, registry.listeners.count)
        // Every backing element must be nulled, not just the count reset, so cleared listeners are
        // no longer referenced.
        assertTrue(registry.listeners.elements.all { it == null })
    }

    @Test
    fun clearRefusesASlotOwnedByAnotherOrNoListener() {
        val registry = ListenerRegistry()
        val listener = registered()
        listener.slot.owner = registered()
        registry.listeners.add(listener)
        assertThrows(IllegalArgumentException::class.java) { registry.clear() }

        val orphan = ListenerRegistry()
        orphan.listeners.add(Listener(ListenerSlot(), null))
        assertThrows(IllegalStateException::class.java) { orphan.clear() }
    }
}
