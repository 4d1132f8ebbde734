/*
 * Checks small value types and lookup tables used by the purchase code. It covers equality over
 * constructor fields, integer tables indexed by enum ordinal, and the ENTRIES list held by
 * SignatureVerificationError. It also covers two callables that act by kind, ActionListener and
 * ConnectionLogMessage.
 */
package unnamed

import com.amazon.device.iap.model.PurchaseResponse
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PurchaseValuesTest {
    private fun subscription(token: String, period: PeriodInfo?) =
        Subscription("sub", "opt", ProductDetailsInfo("key"), token, period, listOf("addon"))

    /**
     * Asserts equality and matching hash codes with same, and inequality with other, which differs
     * in one field.
     */
    private fun assertValue(value: Any, same: Any, other: Any) {
        assertEquals(value, same)
        assertEquals(value.hashCode(), same.hashCode())
        assertNotEquals(value, other)
    }

    @Test
    fun valuesCompareTheirFields() {
        assertValue(subscription("t", PeriodInfo("P1M")), subscription("t", PeriodInfo("P1M")), subscription("u", PeriodInfo("P1M")))
        assertNotEquals(subscription("t", PeriodInfo("P1M")), subscription("t", null))
        assertValue(CacheRetrievalError("404", "missing"), CacheRetrievalError("404", "missing"), CacheRetrievalError("404", null))
        assertValue(VideoSelectionOptions(30L), VideoSelectionOptions(30L), VideoSelectionOptions(null))
    }

    @Test
    fun switchTablesAndEntriesFollowTheEnums() {
        // The table is indexed by the request status ordinal; ALREADY_PURCHASED maps to 4.
        val statuses = PurchaseStatusMapping.`$SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus`
        assertEquals(4, statuses[PurchaseResponse.RequestStatus.ALREADY_PURCHASED.ordinal])
        assertArrayEquals(intArrayOf(1, 2, 3), PurchaseTypeSwitchMap.`$SwitchMap$unnamed$PaymentMode`)
        assertArrayEquals(intArrayOf(0, 1), PurchaseTypeSwitchMap.`$SwitchMap$unnamed$ProductType`)
        // ENTRIES is read by reflection with access forced, and it must list the constants in
        // values() order.
        val entries = SignatureVerificationError::class.java.getDeclaredField("ENTRIES").apply { isAccessible = true }
        assertEquals(SignatureVerificationError.values().toList(), entries.get(null))
    }

    @Test
    fun actionListenerPostsItsTaskToItsSink() {
        val seen = mutableListOf<Any>()
        val target = object : AttributesTarget {
            override fun onAttributes(attributes: Attributes) { seen += attributes }
            override fun onError(error: ErrorDetails) { seen += error }
        }
        val posted = mutableListOf<Runnable>()
        val attributes = Attributes(mapOf("a" to "1"))
        val error = ErrorDetails(ErrorCode.NetworkError, "offline")
        // Kind 0 routes its argument to onAttributes and kind 1 routes it to onError. Neither
        // calls the target directly: each posts a Runnable through the TaskPoster, so nothing is
        // seen until the posted tasks run.
        ActionListener(TaskPoster { posted += it }, target, 0).invoke(attributes)
        ActionListener(TaskPoster { posted += it }, target, 1).invoke(error)
        assertEquals(emptyList<Any>(), seen)
        posted.forEach { it.run() }
        assertEquals(listOf(attributes, error), seen)
    }

    @Test
    fun connectionLogMessageNamesTheConnection() {
        val group = ConnectionGroup(listOf("[Billing]", "[Main]"))
        // The group's prefixes are joined together, then kind 0 gives the Ending message and kind
        // 1 the Starting message for the connection's name.
        assertEquals("[Billing][Main] Ending connection for play", ConnectionLogMessage(group, ConnectionInfo("play"), 0).invoke())
        assertEquals("[Billing][Main] Starting connection for play", ConnectionLogMessage(group, ConnectionInfo("play"), 1).invoke())
    }
}
