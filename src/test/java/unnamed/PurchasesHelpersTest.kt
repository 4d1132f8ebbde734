/*
 * Unit tests for the helpers on the PurchasesHelpers companion, each calling a helper directly and
 * asserting its result, thrown message or exact log output. recordLogs runs before every test and
 * installs a handler that appends each log line to logged, as "tag msg" or, for errors, "error
 * msg", with the level at VERBOSE. restoreLogs runs after every test and puts back the handler and
 * level captured when the instance was built. JUnit builds a fresh instance per test, so logged
 * starts empty in each one.
 */
package unnamed

import unnamed.PurchasesHelpers.Companion as PH
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class PurchasesHelpersTest {
    /**
     * Every line logged during one test, in order; the assertions compare against the whole list,
     * so any extra log line fails them.
     */
    private val logged = mutableListOf<String>()
    /**
     * Read at construction, before recordLogs replaces it, so restoreLogs reinstates the previous
     * handler instead of the recording one.
     */
    private val savedHandler = LogConfig.logHandler
    private val savedLevel = LogConfig.logLevel

    @Before
    fun recordLogs() {
        // VERBOSE lets low-level messages, such as the readConsistently retry note, reach the
        // recorder.
        LogConfig.logLevel = LogLevel.VERBOSE
        LogConfig.logHandler = object : LogHandler {
            override fun verbose(tag: String, msg: String) { logged += "$tag $msg" }
            override fun debug(tag: String, msg: String) { logged += "$tag $msg" }
            override fun info(tag: String, msg: String) { logged += "$tag $msg" }
            override fun warn(tag: String, msg: String) { logged += "$tag $msg" }
            // Error lines carry no tag, so they are prefixed "error" and the throwable is dropped.
            override fun error(msg: String, throwable: Throwable?) { logged += "error $msg" }
        }
    }

    @After
    fun restoreLogs() {
        LogConfig.logHandler = savedHandler
        LogConfig.logLevel = savedLevel
    }

    @Test
    fun billingParams() {
        // linkedSetOf keeps insertion order, which is why the product list can be asserted as a
        // then b, each with the requested type.
        val params = PH.buildQueryParams("subs", linkedSetOf("a", "b"))!!
        assertEquals(listOf("a", "b"), params.productList.map { it.productId })
        assertEquals("subs", params.productList[1].productType)
        // The "first_party" type is refused here, while buildSubscriptionParams returns null for
        // the same type instead of throwing.
        assertThrows(IllegalArgumentException::class.java) { PH.buildQueryParams("first_party", setOf("a")) }
        val empty = assertThrows(IllegalArgumentException::class.java) { PH.buildQueryParams("subs", emptySet()) }
        assertEquals("Product list must be set to a non empty list.", empty.message)
        assertSame(params, ProductRequest(params).getProductParams())
        assertNull(EmptyProductRequest().getProductParams())
        assertEquals("inapp", PH.buildSubscriptionParams("inapp")!!.productType)
        assertNull(PH.buildSubscriptionParams("first_party"))
    }

    @Test
    fun mapErrorCodeAndLogPurchaseErrorGroups() {
        // Code -1 maps to StoreProblemError and keeps the message, 12 maps to NetworkError, and an
        // unmapped 99 falls back to UnknownError.
        assertEquals(ErrorDetails(ErrorCode.StoreProblemError, "m"), PH.mapErrorCode(-1, "m"))
        assertEquals(ErrorCode.NetworkError, PH.mapErrorCode(12, "m").code)
        assertEquals(ErrorCode.UnknownError, PH.mapErrorCode(99, "m").code)
        // The two codes log under different prefixes, RC_ERROR for NetworkError and GOOGLE_ERROR
        // for PurchaseCancelledError.
        PH.logPurchaseError(ErrorDetails(ErrorCode.NetworkError, "offline"))
        PH.logPurchaseError(ErrorDetails(ErrorCode.PurchaseCancelledError, "cancelled"))
        assertEquals(
            listOf("error RC_ERROR: NetworkError - offline", "error GOOGLE_ERROR: PurchaseCancelledError - cancelled"),
            logged
        )
    }

    @Test
    fun createStoreBillingPerStore() {
        val config = BillingConfig()
        // Each store gets its own billing type; TEST_STORE gives null and logs exactly one error
        // line naming the store.
        assertTrue(PH.createStoreBilling(StoreType.PLAY_STORE, config) is PlayStoreBilling)
        assertTrue(PH.createStoreBilling(StoreType.AMAZON, config) is StoreComponent)
        assertTrue(PH.createStoreBilling(StoreType.GALAXY, config) is GalaxyBilling)
        assertNull(PH.createStoreBilling(StoreType.TEST_STORE, config))
        assertEquals(listOf("error Incompatible store (TEST_STORE) used"), logged)
    }

    @Test
    fun dividePriceTruncatesMicrosAndFloorsDisplay() {
        // 9,990,000 micros / 12 is exactly 832,500 micros, and 0.8325 dollars is shown as $0.83
        // under Locale.US, with the currency code carried over.
        val price = PH.dividePrice(PriceInfo("$9.99", 9_990_000, "USD"), 12.0, Locale.US)
        assertEquals(832_500, price.amountMicros)
        assertEquals("$0.83", price.formatted)
        assertEquals("USD", price.currencyCode)
    }

    /**
     * Builds one element: a 32-byte little-endian header of 24 filler bytes, the declared size,
     * then the type ORed with reserved bits, followed by the content. Size is written apart from
     * the content, so a test can declare more bytes than it supplies.
     */
    private fun element(size: Int, type: Int, content: ByteArray, reserved: Int = 0): ByteArray =
        ByteBuffer.allocate(32 + content.size).order(ByteOrder.LITTLE_ENDIAN)
            .put(ByteArray(24) { 7 }).putInt(size).putInt(type or reserved).put(content).array()

    /**
     * Builds the 8-byte container header: the two magic bytes the parser expects, version, flags
     * and four zero bytes.
     */
    private fun header(version: Int = 1, flags: Int = 0) = byteArrayOf(82, 67, version.toByte(), flags.toByte(), 0, 0, 0, 0)

    @Test
    fun parseContainerReadsAlignedElements() {
        // Element 0 has 5 content bytes and 3 padding bytes; the last element lacks its padding.
        val bytes = header() + element(5, 1, byteArrayOf(1, 2, 3, 4, 5) + ByteArray(3)) + element(3, 2, byteArrayOf(9, 9, 9))
        // The first element becomes config, 5 bytes whose last is 5, and is not counted in
        // elements; after skipping its 3 padding bytes, the type-2 element with 3 bytes is the
        // only entry, and no warning is logged.
        val container = PH.parseContainer(bytes)
        assertEquals(5, container.config.remaining())
        assertEquals(5, container.config.get(4).toInt())
        assertEquals(1, container.elements.size)
        assertEquals(2, container.elements[0].type)
        assertEquals(3, container.elements[0].content.remaining())
        assertTrue(logged.isEmpty())
    }

    @Test
    fun parseContainerWarnsOnFlagsAndReservedBits() {
        // Flags 0x11 in the header and 0x100 in the type word only produce warnings, header first,
        // and parsing continues.
        PH.parseContainer(header(flags = 0x11) + element(0, 1, ByteArray(0), reserved = 0x100))
        assertEquals(
            listOf(
                "[Purchases] - WARN RC Container header flags non-zero (0x11); ignoring unknown flags.",
                "[Purchases] - WARN RC element reserved bits non-zero (0x100); ignoring unknown reserved bits."
            ),
            logged
        )
    }

    @Test
    fun parseContainerNamesEachFormatError() {
        // One input per check, in the order the parser meets them: header length, magic, version,
        // element header length, declared size against remaining bytes, and a container with no
        // config element. Size -1 is read as unsigned 32-bit, so it reports 4294967295.
        val cases = listOf(
            ByteArray(7) to "Buffer too small for header: need at least 8 bytes, got 7.",
            byteArrayOf(82, 88, 1, 0, 0, 0, 0, 0) to "Invalid magic bytes. Expected ASCII \"RC\".",
            header(version = 2) to "Unsupported version 2. Expected 1.",
            header() + ByteArray(10) to "Truncated element header: need 32 bytes, got 10.",
            header() + element(100, 1, ByteArray(8)) to "Declared element size 100 exceeds remaining 8 bytes.",
            header() + element(-1, 1, ByteArray(8)) to "Declared element size 4294967295 exceeds remaining 8 bytes.",
            header() to "Missing config element (element 0)."
        )
        for ((bytes, message) in cases) {
            assertEquals(message, assertThrows(ContainerFormatException::class.java) { PH.parseContainer(bytes) }.message)
        }
    }

    @Test
    fun toPlainValueAndMapConvertJson() {
        // The boolean on JsonScalar marks a quoted value: quoted "12" stays a String, unquoted
        // "12" becomes Int, 12345678901 is too big for Int and becomes Long, 0.1234567891 becomes
        // Float 0.12345679f, "true" becomes Boolean, and the null value becomes null.
        val json = JsonMap(linkedMapOf(
            "s" to JsonScalar("12", true), "i" to JsonScalar("12", false), "l" to JsonScalar("12345678901", false),
            "f" to JsonScalar("0.1234567891", false), "b" to JsonScalar("true", false), "n" to JsonNullValue.INSTANCE,
            "a" to JsonList(listOf(JsonScalar("x", false), JsonMap(linkedMapOf<String, JsonValue>("k" to JsonScalar("false", false)))))
        ))
        val plain = PH.toPlainMap(json)!!
        // Key order of the source map survives the conversion.
        assertEquals(listOf("s", "i", "l", "f", "b", "n", "a"), plain.keys.toList())
        assertEquals(listOf<Any?>("12", 12, 12345678901L, 0.12345679f, true, null), plain.values.take(6))
        // Nested lists and maps convert recursively into ArrayList and LinkedHashMap.
        assertEquals(arrayListOf("x", linkedMapOf("k" to false)), plain["a"])
        // toPlainValue on a map equals toPlainMap, while toPlainMap on a non-map returns null.
        assertEquals(plain, PH.toPlainValue(json))
        assertNull(PH.toPlainMap(JsonScalar("1", false)))
    }

    /**
     * Minimal TypeDescriptor whose element names are the constructor arguments; duplicates are
     * allowed so serialNames can be checked.
     */
    private class Descriptor(vararg val names: String) : TypeDescriptor {
        override fun serialName() = "Thing"
        override fun elementsCount() = names.size
        override fun elementName(index: Int) = names[index]
    }

    @Test
    fun descriptorHelpers() {
        // The duplicate "a" collapses in the returned set.
        assertEquals(setOf("a", "b"), PH.serialNames(Descriptor("a", "b", "a")))
        val missing = assertThrows(MissingFieldsException::class.java) {
            // Seen mask 0b101 against required 0b111 leaves bit 1 unset, so element 1, "b", is the
            // only missing field, and the message quotes the serial name.
            PH.throwMissingFields(0b101, 0b111, Descriptor("a", "b", "c"))
        }
        assertEquals(listOf("b"), missing.missingFields)
        assertTrue(missing.message!!.contains("'Thing'"))
        // An empty list returns the shared EMPTY_DESCRIPTORS array rather than a new one.
        assertSame(PH.EMPTY_DESCRIPTORS, PH.toDescriptorArray(emptyList()))
        assertEquals(1, PH.toDescriptorArray(listOf(Descriptor())).size)
    }

    @Test
    fun tokenClassAndDescription() {
        val described = "{}[],:\"\\ a\u0001".map { PH.tokenDescription(PH.tokenClass(it)) }
        assertEquals(
            listOf("start of the object '{'", "end of the object '}'", "start of the array '['", "end of the array ']'",
                "comma ','", "colon ':'", "quotation mark '\"'", "string escape sequence '\\'", "valid token",
                "valid token", "invalid token"),
            described
        )
        // '~' falls in class 0, and class 10 describes the end of the input.
        assertEquals(0.toByte(), PH.tokenClass('~'))
        assertEquals("end of the input", PH.tokenDescription(10))
    }

    /**
     * The field modulus 2^255 − 19.
     */
    private val p = BigInteger.ONE.shiftLeft(255) - BigInteger.valueOf(19)

    /**
     * Little-endian 32 bytes: toByteArray is big-endian, so it is reversed, then cut or
     * zero-padded to 32. For 2^255 + 1 the 33rd byte is the zero sign byte, which copyOf drops.
     */
    private fun bytesOf(v: BigInteger) = v.toByteArray().reversedArray().copyOf(32)

    /**
     * Reads the little-endian bytes back as an unsigned value.
     */
    private fun valueOf(bs: ByteArray) = BigInteger(1, bs.reversedArray())

    @Test
    fun fieldArithmeticModP() {
        val a = p - BigInteger.valueOf(5)
        val b = BigInteger("1234567890123456789012345678901234567890")
        // a = p − 5 sits just under the modulus, so sums and products need reduction before
        // packing.
        val la = PH.unpackLimbs(bytesOf(a))
        val lb = PH.unpackLimbs(bytesOf(b))
        assertEquals(a, valueOf(PH.packToBytes(la)))
        val out = LongArray(10)
        PH.multiplyLimbs(out, la, lb)
        // Each limb operation is checked against the same operation on BigInteger modulo p, after
        // packing the 10-limb result to bytes.
        assertEquals(a * b % p, valueOf(PH.packToBytes(out)))
        PH.squareLimbs(out, la)
        assertEquals(a * a % p, valueOf(PH.packToBytes(out)))
        PH.addLimbs(out, la, la)
        assertEquals((a + a) % p, valueOf(PH.packToBytes(out)))
        PH.subLimbs(out, lb, la)
        // b − a is negative, and BigInteger.mod returns the non-negative residue, so the packed
        // difference must be fully reduced.
        assertEquals((b - a).mod(p), valueOf(PH.packToBytes(out)))
        // p itself and the dropped top bit both reduce.
        assertEquals(BigInteger.ZERO, valueOf(PH.packToBytes(PH.unpackLimbs(bytesOf(p)))))
        // Unpacking ignores bit 255, so 2^255 + 1 reads as 1.
        assertEquals(BigInteger.ONE, valueOf(PH.packToBytes(PH.unpackLimbs(bytesOf(BigInteger.ONE.shiftLeft(255) + BigInteger.ONE)))))
    }

    @Test
    fun fuseMergesBuffers() {
        // The flow's own context carries the name "own" and capacity 10.
        val flow = BufferedChannelFlow(flowOf(1), CoroutineName("own"), 10, BufferOverflow.SUSPEND)
        // Nothing requested (no context, capacity 0, no overflow) returns the same flow.
        assertSame(flow, PH.fuse(flow, null, 0, null, 7))
        // Capacities add, 10 + 5 = 15, and the flow's own name wins over the requested one.
        val added = PH.fuse(flow, CoroutineName("asked"), 5, BufferOverflow.SUSPEND, 0) as BufferedChannelFlow
        assertEquals(15, added.capacity)
        assertEquals("own", added.context[CoroutineName]!!.name)
        val big = BufferedChannelFlow(flow.source, EmptyCoroutineContext, Int.MAX_VALUE, BufferOverflow.SUSPEND)
        // Int.MAX_VALUE + 5 would overflow, so the sum stays at Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, (PH.fuse(big, null, 5, null, 5) as BufferedChannelFlow).capacity)
        // A capacity of -2 with nothing else requested also returns the same flow.
        assertSame(flow, PH.fuse(flow, null, -2, null, 5))
        // With DROP_OLDEST requested, the capacity becomes the requested 3 instead of adding to
        // 10, and the overflow policy is taken from the request.
        val dropping = PH.fuse(flow, null, 3, BufferOverflow.DROP_OLDEST, 1) as BufferedChannelFlow
        assertEquals(3, dropping.capacity)
        assertEquals(BufferOverflow.DROP_OLDEST, dropping.onBufferOverflow)
    }

    @Test
    fun handleCoroutineExceptionPrefersContextHandler() {
        val handled = mutableListOf<Throwable>()
        val uncaught = mutableListOf<Throwable>()
        // Wraps an action as a CoroutineExceptionHandler found in the coroutine context.
        fun handler(action: (Throwable) -> Unit) = CoroutineExceptionHandler { _, e -> action(e) }
        val thread = Thread.currentThread()
        val saved = thread.uncaughtExceptionHandler
        // The current thread's uncaught handler collects fallbacks; the finally block restores the
        // previous one.
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            val error = IllegalStateException("boom")
            // Four cases: a context handler consumes the error; no handler sends it to the thread
            // handler; a handler that rethrows it sends the same object there; a handler throwing
            // something else sends a wrapper with the original suppressed.
            PH.handleCoroutineException(handler { handled += it }, error)
            PH.handleCoroutineException(EmptyCoroutineContext, error)
            PH.handleCoroutineException(handler { throw it }, error)
            PH.handleCoroutineException(handler { throw RuntimeException("handler") }, error)
            assertEquals(listOf(error), handled)
            assertSame(error, uncaught[0])
            assertSame(error, uncaught[1])
            assertEquals("Exception while trying to handle coroutine exception", uncaught[2].message)
            assertSame(error, uncaught[2].suppressed.single())
        } finally {
            thread.uncaughtExceptionHandler = saved
        }
    }

    @Test
    fun invokeSafelyAttachesCause() = runBlocking<Unit> {
        val cause = IllegalStateException("cause")
        val sink = FlowCollector<Any?> {}
        // When the action throws its own exception, the cause is attached to it as suppressed.
        val wrapped = runCatching {
            PH.invokeSafely(sink, CompletionAction { _, _ -> throw RuntimeException("action") }, cause)
        }.exceptionOrNull()!!
        assertSame(cause, wrapped.suppressed.single())
        // When the action rethrows the cause itself, that object propagates and gets no suppressed
        // entries.
        val same = runCatching { PH.invokeSafely(sink, CompletionAction { _, c -> throw c!! }, cause) }.exceptionOrNull()
        assertSame(cause, same)
        assertEquals(0, cause.suppressed.size)
    }

    @Test
    fun toResultAndReadConsistently() = runBlocking<Unit> {
        val error = IllegalStateException()
        // CompletedWithError unwraps to a failure, and any other value becomes a success.
        assertSame(error, PH.toResult(CompletedWithError(error)).exceptionOrNull())
        assertEquals("done", PH.toResult("done").getOrNull())
        val holder = RemoteConfigHolder()
        var reads = 0
        // The first read bumps the revision, so the value is read again and "rev1" from the second
        // pass is returned, with one verbose note using the label from the first lambda.
        val once = PH.readConsistently(holder, { "offerings" }) { rev ->
            if (reads++ == 0) holder.revision.incrementAndGet()
            "rev$rev"
        }
        assertEquals("rev1", once)
        assertEquals(listOf("[Purchases] - VERBOSE Remote config changed while reading offerings; reading it again."), logged)
        // A reader that bumps the revision on every pass never settles, and readConsistently gives
        // up with null.
        assertNull(PH.readConsistently(holder, { "x" }) { holder.revision.incrementAndGet() })
    }

    @Test
    fun deepEqualsAndHashCodeAgree() {
        // Each pair is equal by content: arrays nested in arrays and lists, NaN equal to NaN, -0.0
        // equal to 0.0, and maps with array keys regardless of entry order; deepHashCode must
        // agree for every pair.
        val equalPairs = listOf(
            arrayOf<Any?>(intArrayOf(1, 2), listOf(1.0, null)) to arrayOf<Any?>(intArrayOf(1, 2), listOf(1.0, null)),
            doubleArrayOf(Double.NaN, 0.0) to doubleArrayOf(Double.NaN, -0.0),
            floatArrayOf(-0.0f) to floatArrayOf(0.0f),
            mapOf(byteArrayOf(1) to "a", "k" to longArrayOf(2)) to mapOf("k" to longArrayOf(2), byteArrayOf(1) to "a")
        )
        for ((a, b) in equalPairs) {
            assertTrue(PH.deepEquals(a, b))
            assertEquals(PH.deepHashCode(a), PH.deepHashCode(b))
        }
        // Different array element types, array against list, Double against Float and different
        // lengths all compare unequal.
        assertFalse(PH.deepEquals(intArrayOf(1), longArrayOf(1)))
        assertFalse(PH.deepEquals(intArrayOf(1), listOf(1)))
        assertFalse(PH.deepEquals(1.0, 1.0f))
        assertFalse(PH.deepEquals(listOf(1), listOf(1, 2)))
        assertTrue(PH.floatsEqual(Float.NaN, Float.NaN) && PH.doublesEqual(Double.NaN, Double.NaN))
    }

    @Test
    fun toMillisScalesAndSaturates() {
        // Saturation cap, 2^62 − 1 milliseconds.
        val cap = (1L shl 62) - 1
        assertEquals(3000L, PH.toMillis(3, TimeUnitKind.SECONDS))
        assertEquals(86_400_000L, PH.toMillis(1, TimeUnitKind.DAYS))
        assertEquals(0L, PH.toMillis(0, TimeUnitKind.HOURS))
        // 2^35 days is about 2.97e18 ms, under the cap of about 4.61e18, so it is exact; 2^36
        // days, about 5.94e18, saturates, as does 2^62 ms.
        assertEquals((1L shl 35) * 86_400_000L, PH.toMillis(1L shl 35, TimeUnitKind.DAYS))
        assertEquals(cap, PH.toMillis(1L shl 36, TimeUnitKind.DAYS))
        assertEquals(cap, PH.toMillis(1L shl 62, TimeUnitKind.MILLISECONDS))
        // NANOSECONDS has no millisecond multiplier and is refused.
        val wrong = assertThrows(IllegalStateException::class.java) { PH.toMillis(1, TimeUnitKind.NANOSECONDS) }
        assertEquals("Wrong unit for millisMultiplier: NANOSECONDS", wrong.message)
    }

    @Test
    fun checkRadixAccepts2To36() {
        // Both ends of the 2..36 range pass; 1 and 37 throw.
        PH.checkRadix(2)
        PH.checkRadix(36)
        assertThrows(IllegalArgumentException::class.java) { PH.checkRadix(37) }
        assertThrows(IllegalArgumentException::class.java) { PH.checkRadix(1) }
    }

    @Test
    fun parseWebCheckoutUrlLogsBadUrls() {
        // A valid URL is parsed, a missing key gives null silently, and the unparsable "nope"
        // gives null with one error line.
        assertEquals("https://pay.example/c", PH.parseWebCheckoutUrl(JSONObject("""{"web_checkout_url":"https://pay.example/c"}"""))!!.toString())
        assertNull(PH.parseWebCheckoutUrl(JSONObject()))
        assertNull(PH.parseWebCheckoutUrl(JSONObject("""{"web_checkout_url":"nope"}""")))
        assertEquals(listOf("error Error parsing web checkout URL: nope"), logged)
    }
}
