/*
 * A grab bag of stateless helpers kept in the companion object of an abstract base class. The
 * helpers cover billing query building and error mapping, JSON-to-plain-value conversion,
 * coroutine flow fusion and exception routing, parsing of an "RC" binary container, price
 * division, and NaN-aware deep equality and hashing. They also include arithmetic on 10-limb field
 * elements, serialization utilities, Android Bundle and saved-state construction, and a Canvas
 * renderer that draws dashboard widgets into a bitmap. Most helpers stand alone and report
 * problems through LogConfig.logHandler. The limb routines share the LIMB_* tables, and
 * multiplyLimbs and squareLimbs feed reduceLimbs, which in turn calls carryLimbs. The widget
 * renderer builds on withAlpha and blendColors.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.util.Size
import android.util.SizeF

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.MalformedURLException
import java.net.URL
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Currency
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale

import kotlin.Result
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt

import org.json.JSONArray
import org.json.JSONObject

/**
 * The instance members form a small overridable surface: product-parameter lookup by subclass,
 * plus a client factory whose base buildClient refuses to work. Everything else lives in the
 * companion and needs no instance.
 */
abstract class PurchasesHelpers {

    constructor(dependency: Dependency)

    constructor()

    /**
     * Dispatches on the runtime subclass: an EmptyProductRequest yields null and a ProductRequest
     * yields its queryParams. Any other subclass throws NoWhenBranchMatchedException unless it
     * overrides this method.
     */
    open fun getProductParams(): ProductQueryParams? = when (this) {
        is EmptyProductRequest -> null
        is ProductRequest -> this.queryParams
        else -> throw NoWhenBranchMatchedException()
    }

    companion object {
        var flag = false
        var counter = 0
        val defaultHolder = SharedHolder()
        /**
         * Byte offset of the 4-byte little-endian window holding each of the ten limbs. Limb i
         * starts at bit 0, 26, 51, 77, 102, 128, 153, 179, 204 or 230, and this entry is that bit
         * position divided by 8, rounded down. For example, limb 1 at bit 26 lands in byte 3.
         */
        val LIMB_BIT_OFFSETS = intArrayOf(0, 3, 6, 9, 12, 16, 19, 22, 25, 28)
        /**
         * Bit shift of each limb inside its window, equal to the limb's start bit mod 8. Limb 1 at
         * bit 26 gives 26 mod 8 = 2, which is why entry 1 is 2. Every window then spans shift +
         * width ≤ 32 bits.
         */
        val LIMB_SHIFTS = intArrayOf(0, 2, 3, 5, 6, 0, 1, 3, 4, 6)
        /**
         * Masks indexed by limb parity: even limbs hold 26 bits and odd limbs hold 25, alternating
         * so that ten limbs cover 255 bits.
         */
        val LIMB_MASKS = intArrayOf((1 shl 26) - 1, (1 shl 25) - 1)
        val LIMB_WIDTHS = intArrayOf(26, 25)
        /**
         * Shared zero-length array returned by toDescriptorArray for null or empty input, so
         * callers may receive this same instance many times.
         */
        val EMPTY_DESCRIPTORS = arrayOf<TypeDescriptor>()
        val LOCK = Any()

        /**
         * The first invalid entry is refused: io.sentry.w.g throws IllegalArgumentException, so the
         * returns after it are not reached.
         */
        fun buildQueryParams(productType: String, productIds: Set<String>): ProductQueryParams? {
            // map is inline, so each return null inside the lambda leaves buildQueryParams itself,
            // not only the current element.
            val products = productIds.map { productId ->
                val builder = ProductBuilder(11, false)
                builder.productId = productId
                builder.productType = productType
                // The test looks at productType, not at the id, so a "first_party" type stops at
                // the first product no matter which ids are passed.
                if ("first_party" == productType) {
                    io.sentry.w.g("Serialized doc id must be provided for first party products.")
                    return null
                }
                if (builder.productId == null) {
                    io.sentry.w.g("Product id must be provided.")
                    return null
                }
                ProductEntry(builder)
            }
            try {
                // Building the list can fail; the only failure type caught is
                // ExceptionInInitializerError, which is logged and rethrown as
                // BillingQueryException carrying its cause.
                val listBuilder = ProductListBuilder(20)
                listBuilder.setProductList(products)
                if (listBuilder.productList == null) {
                    throw IllegalArgumentException("Product list must be set to a non empty list.")
                }
                return ProductQueryParams(listBuilder)
            } catch (e: ExceptionInInitializerError) {
                LogConfig.logHandler.error(
                    "Error while building QueryProductDetailsParams in Billing client: ${e.message}. Caused by: ${e.cause?.message}",
                    e
                )
                throw BillingQueryException("Error while building QueryProductDetailsParams in Billing client", e.cause)
            }
        }

        /**
         * Only "inapp" and "subs" produce parameters; any other type string, including an empty
         * one, returns null instead of throwing.
         */
        fun buildSubscriptionParams(productType: String): QueryPurchasesParams? {
            if (productType != "inapp" && productType != "subs") {
                return null
            }
            val builder = ProductTypeBuilder(2)
            builder.productType = productType
            return QueryPurchasesParams(builder)
        }

        fun mapErrorCode(errorCode: Int, message: String): ErrorDetails {
            // Groups the integer response codes into SDK error categories. Several codes share a
            // category; for example, -3, -1, 2 and 6 all become StoreProblemError. Codes not
            // listed, such as 9 or 13, fall through to UnknownError, the same category as 0.
            val code = when (errorCode) {
                -3, -1, 2, 6 -> ErrorCode.StoreProblemError
                -2, 3, 8 -> ErrorCode.PurchaseNotAllowedError
                0 -> ErrorCode.UnknownError
                1 -> ErrorCode.PurchaseCancelledError
                4 -> ErrorCode.ProductNotAvailableForPurchaseError
                5 -> ErrorCode.PurchaseInvalidError
                12 -> ErrorCode.NetworkError
                7 -> ErrorCode.ProductAlreadyPurchasedError
                else -> ErrorCode.UnknownError
            }
            return ErrorDetails(code, message)
        }

        /**
         * Routes each error to one of two log intents by its category, and both branches log at
         * error level with no throwable. Because the when is used as a statement, an ErrorCode
         * value missing from both lists is silently not logged.
         */
        fun logPurchaseError(error: ErrorDetails) {
            when (error.code) {
                ErrorCode.UnknownError, ErrorCode.NetworkError, ErrorCode.ReceiptAlreadyInUseError,
                ErrorCode.UnexpectedBackendResponseError, ErrorCode.InvalidAppUserIdError,
                ErrorCode.OperationAlreadyInProgressError, ErrorCode.UnknownBackendError,
                ErrorCode.LogOutWithAnonymousUserError, ErrorCode.ConfigurationError,
                ErrorCode.UnsupportedError, ErrorCode.EmptySubscriberAttributesError,
                ErrorCode.CustomerInfoError, ErrorCode.SignatureVerificationError,
                ErrorCode.InvalidSubscriberAttributesError,
                ErrorCode.TestStoreSimulatedPurchaseError -> {
                    // The RC_ERROR branch covers categories arising inside the SDK or backend, and
                    // the message factory receives the third argument 2 here and 3 in the store
                    // branch.
                    val intent = LogIntent.RC_ERROR
                    val message = LogMessageFactory(intent, error, 2)
                    LogConfig.logHandler.error(message.invoke(), null)
                }
                ErrorCode.PurchaseCancelledError, ErrorCode.StoreProblemError,
                ErrorCode.PurchaseNotAllowedError, ErrorCode.PurchaseInvalidError,
                ErrorCode.ProductNotAvailableForPurchaseError,
                ErrorCode.ProductAlreadyPurchasedError, ErrorCode.InvalidReceiptError,
                ErrorCode.MissingReceiptFileError, ErrorCode.InvalidAppleSubscriptionKeyError,
                ErrorCode.IneligibleError, ErrorCode.InsufficientPermissionsError,
                ErrorCode.PaymentPendingError,
                ErrorCode.InvalidCredentialsError -> {
                    val intent = LogIntent.GOOGLE_ERROR
                    val message = LogMessageFactory(intent, error, 3)
                    LogConfig.logHandler.error(message.invoke(), null)
                }
            }
        }

        fun parseWebCheckoutUrl(json: JSONObject): URL? {
            // optString returns an empty string for a missing key. takeIf turns that empty string
            // into null, so absent and empty URLs both end at the final return null without
            // logging.
            json.optString("web_checkout_url")?.takeIf { it.isNotEmpty() }?.let {
                return try {
                    URL(it)
                } catch (e: MalformedURLException) {
                    LogConfig.logHandler.error("Error parsing web checkout URL: $it", e)
                    null
                }
            }
            return null
        }

        /** Runs [action] and, if it throws, attaches [cause] to the thrown exception before rethrowing. */
        suspend fun invokeSafely(sink: FlowSink, action: CompletionAction, cause: Throwable?) {
            try {
                action.run(sink, cause)
            } catch (e: Throwable) {
                if (cause != null && cause !== e) {
                    e.addSuppressed(cause)
                }
                throw e
            }
        }

        /** Mirrors the bitmap for the flipping EXIF orientations; other known orientations are returned unchanged. */
        fun applyExifOrientation(bitmap: Bitmap?, orientation: Int): Bitmap? {
            if (bitmap != null) {
                when (orientation) {
                    // Orientations 1, 3, 6 and 8 leave the bitmap untouched and fall through to
                    // return the same instance.
                    1, 3, 6, 8 -> {}
                    2, 4, 5, 7 -> {
                        val width = bitmap.width
                        val height = bitmap.height
                        val matrix = Matrix()
                        when (orientation) {
                            // Scaling by -1 around the bitmap's centre mirrors it in place. A
                            // horizontal flip serves 2 and 7, and a vertical flip serves 4 and 5.
                            2, 7 -> matrix.setScale(-1f, 1f, width / 2f, height / 2f)
                            4, 5 -> matrix.setScale(1f, -1f, width / 2f, height / 2f)
                            else -> return bitmap
                        }
                        val flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
                        // createBitmap may hand back the source itself. The source is recycled
                        // only when a new bitmap was made, so callers must use the returned bitmap
                        // and not the one they passed in.
                        if (flipped !== bitmap) {
                            bitmap.recycle()
                        }
                        return flipped
                    }
                    else -> {
                        Log.e("ImageUtils", "Unknown EXIF orientation: $orientation")
                        return bitmap
                    }
                }
            }
            return bitmap
        }

        /**
         * Returns null unless the element is a JSON object. Entries are copied into a
         * LinkedHashMap in source order, and each value is converted recursively by toPlainValue.
         */
        fun toPlainMap(element: JsonValue): LinkedHashMap<String, Serializable?>? {
            if (element is JsonMap) {
                val entries = JsonAccess.asObject(element).content.entries
                return entries.associateByTo(
                    LinkedHashMap<String, Serializable?>(),
                    { it.key },
                    { toPlainValue(it.value) }
                )
            }
            return null
        }

        /**
         * Converts a JSON tree into Serializable plain values: strings stay strings, numbers and
         * booleans become boxed primitives, lists become ArrayList, and objects become
         * LinkedHashMap. Any other element type, and null, returns null.
         */
        fun toPlainValue(element: JsonValue?): Serializable? {
            if (element is JsonScalar) {
                val primitive = JsonAccess.asPrimitive(element)
                if (primitive.isString()) {
                    return primitive.content()
                }
                // The first parser that accepts the text wins, so order matters. For example, "42"
                // becomes Int 42, "3000000000" overflows Int and becomes Long, and "1.5" becomes
                // Float 1.5f before the Double parser is tried. Text none of them accept is
                // returned raw, except for JsonNullValue, which gives null.
                val result: Serializable? = JsonAccess.booleanOrNull(primitive)
                    ?: JsonAccess.intOrNull(primitive)
                    ?: JsonAccess.longOrNull(primitive)
                    ?: primitive.content().toFloatOrNull()
                    ?: primitive.content().toDoubleOrNull()
                    ?: if (primitive !is JsonNullValue) primitive.content() else null
                return result
            }
            if (element is JsonList) {
                // Sized up front from the source list. Nested lists and objects recurse, so deep
                // trees use stack in proportion to their depth.
                val list = ArrayList<Serializable?>(element.content.size)
                for (item in element.content) {
                    list.add(toPlainValue(item))
                }
                return list
            }
            if (element is JsonMap) {
                val entries = JsonAccess.asObject(element).content.entries
                return entries.associateByTo(
                    LinkedHashMap<String, Serializable?>(),
                    { it.key },
                    { toPlainValue(it.value) }
                )
            }
            return null
        }

        /**
         * Combines [flow]'s buffering with the requested context, capacity and overflow strategy;
         * the bits of [defaultsMask] replace the arguments with their defaults.
         */
        fun fuse(
            flow: BufferedChannelFlow,
            context: ContextElement?,
            capacity: Int,
            onBufferOverflow: OverflowStrategy?,
            defaultsMask: Int
        ): FusibleFlow {
            // The locals start from the arguments. Each set bit of defaultsMask then swaps in a
            // default: bit 1 for the context, bit 2 for the capacity and bit 4 for the overflow
            // strategy.
            var requestedContext: CoroutineContext? = context
            var requestedCapacity = capacity
            var requestedOverflow = onBufferOverflow
            if ((defaultsMask and 1) != 0) {
                requestedContext = EmptyCoroutineContext
            }
            if ((defaultsMask and 2) != 0) {
                // -3 is a sentinel capacity. Below, a requested -3 under SUSPEND is replaced by
                // the flow's current capacity, so defaulting the capacity keeps the existing
                // buffer.
                requestedCapacity = -3
            }
            val suspend = OverflowStrategy.SUSPEND
            if ((defaultsMask and 4) != 0) {
                requestedOverflow = suspend
            }
            val currentOverflow = flow.onBufferOverflow
            val currentCapacity = flow.capacity
            val currentContext = flow.context
            // CoroutineContext.plus lets right-hand elements replace left-hand ones with the same
            // key, so the flow's own context entries win over requested ones.
            val newContext = requestedContext!! + currentContext
            // Only a SUSPEND request merges capacities. Two ordinary capacities add up; for
            // example, current 10 and requested 5 give 15. A sum that wraps negative is pinned to
            // Int.MAX_VALUE. A current capacity of -3 keeps the requested value; a current of -2
            // also keeps the requested value; and a requested -2 takes the current value.
            if (requestedOverflow == suspend) {
                if (currentCapacity != -3) {
                    if (requestedCapacity != -3) {
                        if (currentCapacity != -2) {
                            if (requestedCapacity != -2) {
                                requestedCapacity += currentCapacity
                                if (requestedCapacity < 0) {
                                    requestedCapacity = Int.MAX_VALUE
                                }
                            } else {
                                requestedCapacity = currentCapacity
                            }
                        }
                    } else {
                        requestedCapacity = currentCapacity
                    }
                }
                // Under SUSPEND, the flow's existing overflow strategy is kept rather than the
                // requested one.
                requestedOverflow = currentOverflow
            }
            // When nothing would change, the same flow instance is returned, so repeated fusing
            // with defaults allocates nothing.
            if (newContext == currentContext && requestedCapacity == currentCapacity && requestedOverflow == currentOverflow) {
                return flow
            }
            return BufferedChannelFlow(flow.source, newContext, requestedCapacity, requestedOverflow)
        }

        /**
         * Delivers an exception to the context's handler if one is registered, and otherwise to
         * CoroutineHelpers.handleUncaughtException. Exactly one of those paths receives the error.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            var error = exception
            try {
                val handler = context[StoreComponent.exceptionHandlerKey]
                if (handler != null) {
                    // A handler that completes normally ends the routing; the uncaught path is not
                    // also invoked.
                    handler.handleException(context, error)
                    return
                }
            } catch (t: Throwable) {
                // If the handler itself throws, a different throwable is wrapped in
                // RuntimeException with the original added as suppressed, so both stay visible. If
                // the handler rethrows the same instance, it is passed on unchanged.
                if (error !== t) {
                    val wrapped = RuntimeException("Exception while trying to handle coroutine exception", t)
                    wrapped.addSuppressed(error)
                    error = wrapped
                }
                CoroutineHelpers.handleUncaughtException(context, error)
                return
            }
            CoroutineHelpers.handleUncaughtException(context, error)
        }

        /** Parses an "RC" container: an 8-byte header followed by 8-byte aligned elements. */
        fun parseContainer(bytes: ByteArray): ConfigContainer {
            val wrapped = ByteBuffer.wrap(bytes).asReadOnlyBuffer()
            // slice resets position 0 to the start of the data, so later 8-byte alignment is
            // measured from the container start. Little-endian order applies to every multi-byte
            // field read below.
            val buffer = wrapped.slice().asReadOnlyBuffer().order(ByteOrder.LITTLE_ENDIAN)
            if (buffer.remaining() < 8) {
                throw ContainerFormatException(
                    "Buffer too small for header: need at least 8 bytes, got ${buffer.remaining()}.",
                    null
                )
            }
            // The header is 8 bytes: 'R' (82), 'C' (67), a version byte, a flags byte and 4 bytes
            // skipped unread.
            if (buffer.get() != 82.toByte() || buffer.get() != 67.toByte()) {
                throw ContainerFormatException("Invalid magic bytes. Expected ASCII \"RC\".", null)
            }
            val version = buffer.get().toInt() and 0xff
            if (version != 1) {
                throw ContainerFormatException("Unsupported version $version. Expected 1.", null)
            }
            // Non-zero flags are tolerated and logged as hex only when the log level admits WARN;
            // parsing continues as if they were zero.
            val flags = buffer.get().toInt() and 0xff
            if (flags != 0) {
                checkRadix(16)
                val hex = Integer.toString(flags, 16)
                val level = LogLevel.WARN
                val logger = LogConfig.logHandler
                if (LogConfig.logLevel <= level) {
                    logger.warn(
                        "[Purchases] - $level",
                        "RC Container header flags non-zero (0x$hex); ignoring unknown flags."
                    )
                }
            }
            (buffer as Buffer).position(buffer.position() + 4)
            val elements = ArrayList<ContainerElement>()
            // Each element has a 32-byte header: a 24-byte id, an unsigned 32-bit size and a
            // 32-bit word whose low byte is the type. The payload follows, padded to the next
            // multiple of 8 from the container start.
            while (buffer.hasRemaining()) {
                if (buffer.remaining() < 32) {
                    throw ContainerFormatException(
                        "Truncated element header: need 32 bytes, got ${buffer.remaining()}.",
                        null
                    )
                }
                val id = ByteArray(24)
                buffer.get(id)
                // Masking with 0xffffffff reads the size as unsigned, so a stored 0xFFFFFFFF
                // becomes 4294967295 rather than -1 and then fails the bounds check.
                val size = buffer.int.toLong() and 0xffffffffL
                val word = buffer.int.toLong()
                val type = (0xffL and word).toInt()
                // The upper 24 bits of the type word must be zero; otherwise a warning is logged
                // and parsing continues.
                val reserved = word and 0xffffff00L
                if (reserved != 0L) {
                    val level = LogLevel.WARN
                    val logger = LogConfig.logHandler
                    if (LogConfig.logLevel <= level) {
                        val tag = "[Purchases] - $level"
                        checkRadix(16)
                        val hex = java.lang.Long.toString(reserved, 16)
                        logger.warn(tag, "RC element reserved bits non-zero (0x$hex); ignoring unknown reserved bits.")
                    }
                }
                // The check runs after the 32-byte header is consumed, so size is compared with
                // the payload space left. For example, with 10 bytes remaining, a declared size of
                // 12 is rejected.
                if (size < 0L || size > buffer.remaining()) {
                    throw ContainerFormatException(
                        "Declared element size $size exceeds remaining ${buffer.remaining()} bytes.",
                        null
                    )
                }
                // The payload is cut from a duplicate limited to its end, so the element holds a
                // read-only view sharing the input array rather than a copy.
                val end = buffer.position() + size.toInt()
                val view = buffer.duplicate()
                (view as Buffer).limit(end)
                val content = view.slice().asReadOnlyBuffer()
                (buffer as Buffer).position(end)
                // Aligns the next element. For example, a 5-byte payload starting at 40 ends at
                // 45, has misalignment 5, gets padding 3 and leaves the position at 48. Padding
                // that runs past the end clamps to the limit, which ends the loop.
                val misalignment = buffer.position() % 8
                if (misalignment != 0) {
                    val padding = 8 - misalignment
                    if (padding > buffer.remaining()) {
                        (buffer as Buffer).position(buffer.limit())
                    } else {
                        (buffer as Buffer).position(buffer.position() + padding)
                    }
                }
                elements.add(ContainerElement(id, content, type))
            }
            // A container needs at least one element, and the first one is always treated as the
            // config.
            if (elements.isEmpty()) {
                throw ContainerFormatException("Missing config element (element 0).", null)
            }
            // The first element is returned separately, and the remaining elements keep their file
            // order in rest.
            val config = elements.first().bytes()
            val rest = elements.drop(1)
            return ConfigContainer(config, rest)
        }

        fun dividePrice(price: PriceInfo, divisor: Double, locale: Locale): PriceInfo {
            // Division works on micros, and toLong truncates. For example, 59,990,000 micros
            // divided by 12 gives 4,999,166.
            val micros = (price.amountMicros / divisor).toLong()
            val currencyCode = price.currencyCode
            val currency = Currency.getInstance(currencyCode)
            var fractionDigits = currency.defaultFractionDigits
            // Currency reports -1 fraction digits for currencies without a defined minor unit, and
            // this clamps that case to whole units.
            if (fractionDigits < 0) {
                fractionDigits = 0
            }
            // FLOOR rounding never rounds the divided price up. In the example above, 4.999166 USD
            // at 2 digits becomes 4.99. The formatted string uses the given locale's currency
            // format, while the returned micros stay unrounded.
            val amount = BigDecimal.valueOf(micros / 1E06).setScale(fractionDigits, RoundingMode.FLOOR).toDouble()
            val format = NumberFormat.getCurrencyInstance(locale)
            format.currency = currency
            format.maximumFractionDigits = fractionDigits
            format.minimumFractionDigits = fractionDigits
            val formatted = format.format(amount)
            return PriceInfo(formatted, micros, currencyCode)
        }

        /** Runs [read] once and again if the remote config changed meanwhile; null if it changed both times. */
        suspend fun readConsistently(
            holder: RemoteConfigHolder,
            description: () -> String,
            read: suspend (Int) -> Any?
        ): Any? {
            // The revision is read before and after each call to read. Equal revisions mean no
            // change landed during the read, so its result is accepted.
            var revision = holder.revision.get()
            var result = read(revision)
            if (holder.revision.get() == revision) {
                return result
            }
            val level = LogLevel.VERBOSE
            val logger = LogConfig.logHandler
            if (LogConfig.logLevel <= level) {
                logger.verbose(
                    "[Purchases] - $level",
                    "Remote config changed while reading ${description()}; reading it again."
                )
            }
            // The retry starts from a fresh revision and is attempted once. If the config changes
            // again, the caller gets null and must decide whether to try later.
            revision = holder.revision.get()
            result = read(revision)
            if (holder.revision.get() == revision) {
                return result
            }
            return null
        }

        /**
         * Unwraps an internal completion state: CompletedWithError becomes a failure carrying its
         * cause, and every other value, including null, becomes a success holding it unchanged.
         */
        fun toResult(state: Any?): Result<Any?> {
            if (state is CompletedWithError) {
                return Result.failure(state.cause)
            }
            return Result.success(state)
        }

        /**
         * Unlike IEEE ==, NaN equals NaN here; 0.0f and -0.0f are still equal, matching the zero
         * normalization in deepHashCode.
         */
        fun floatsEqual(f1: Float, f2: Float) = f1 == f2 || f1.isNaN() && f2.isNaN()

        fun doublesEqual(d1: Double, d2: Double) = d1 == d2 || d1.isNaN() && d2.isNaN()

        /**
         * Compares structurally: primitive arrays and object arrays element by element, lists in
         * order, and maps by content. Float and Double NaNs count as equal, and everything else
         * falls back to ==. An array is never equal to a List, even with the same elements.
         */
        fun deepEquals(a: Any?, b: Any?): Boolean {
            if (a === b) {
                return true
            }
            if (a == null || b == null) {
                return false
            }
            // For byte, int and long arrays, Arrays.equals already has the required semantics,
            // including false on different lengths.
            if (a is ByteArray && b is ByteArray) {
                return Arrays.equals(a, b)
            }
            if (a is IntArray && b is IntArray) {
                return Arrays.equals(a, b)
            }
            if (a is LongArray && b is LongArray) {
                return Arrays.equals(a, b)
            }
            if (a is DoubleArray && b is DoubleArray) {
                // Length mismatch skips the loop and reaches the final return false.
                if (a.size == b.size) {
                    for (i in a.indices) {
                        if (!doublesEqual(a[i], b[i])) {
                            return false
                        }
                    }
                    return true
                }
            } else if (a is FloatArray && b is FloatArray) {
                if (a.size == b.size) {
                    for (i in a.indices) {
                        if (!floatsEqual(a[i], b[i])) {
                            return false
                        }
                    }
                    return true
                }
            } else if (a is Array<*> && b is Array<*>) {
                if (a.size == b.size) {
                    for (i in a.indices) {
                        if (!deepEquals(a[i], b[i])) {
                            return false
                        }
                    }
                    return true
                }
            } else if (a is List<*> && b is List<*>) {
                if (a.size == b.size) {
                    val first = a.iterator()
                    val second = b.iterator()
                    while (first.hasNext() && second.hasNext()) {
                        if (!deepEquals(first.next(), second.next())) {
                            return false
                        }
                    }
                    return true
                }
            } else if (a is Map<*, *> && b is Map<*, *>) {
                // Each key of a is matched against b's keys with deepEquals, not hashing, so array
                // keys compare by content. The cost grows with the product of the two sizes. The
                // first matching key in b's iteration order is the one used.
                if (a.size == b.size) {
                    for (entry in a.entries) {
                        var match: Map.Entry<*, *>? = null
                        for (candidate in b.entries) {
                            if (deepEquals(entry.key, candidate.key)) {
                                match = candidate
                                break
                            }
                        }
                        if (match == null) {
                            return false
                        }
                        if (!deepEquals(entry.value, match.value)) {
                            return false
                        }
                    }
                    return true
                }
            } else {
                // Boxed Float and Double get NaN-aware comparison; a Float against a Double falls
                // to ==, which is false.
                if (a is Double && b is Double) {
                    return doublesEqual(a, b)
                }
                if (a is Float && b is Float) {
                    return floatsEqual(a, b)
                }
                return a == b
            }
            // Reached when two collections of the same kind differ in size.
            return false
        }

        /**
         * Hash consistent with deepEquals. Values deepEquals treats as equal hash alike: zeros are
         * normalized so -0.0 and 0.0 collide, and toBits maps every NaN to one canonical pattern.
         * Arrays and lists with the same elements get the same hash even though they are not
         * deepEquals.
         */
        fun deepHashCode(value: Any?): Int {
            if (value == null) {
                return 0
            }
            if (value is ByteArray) {
                return Arrays.hashCode(value)
            }
            if (value is IntArray) {
                return Arrays.hashCode(value)
            }
            if (value is LongArray) {
                return Arrays.hashCode(value)
            }
            if (value is DoubleArray) {
                var hash = 1
                for (item in value) {
                    // -0.0 == 0.0 is true for primitive doubles, so this replaces -0.0 with +0.0
                    // before taking bits. The bits are then folded to an Int the same way
                    // Double.hashCode does.
                    val normalized = if (item == 0.0) 0.0 else item
                    val bits = normalized.toBits()
                    hash = hash * 31 + (bits xor (bits ushr 32)).toInt()
                }
                return hash
            }
            if (value is FloatArray) {
                var hash = 1
                for (item in value) {
                    val normalized = if (item == 0.0f) 0.0f else item
                    hash = hash * 31 + normalized.toBits()
                }
                return hash
            }
            if (value is Array<*>) {
                var hash = 1
                for (item in value) {
                    hash = hash * 31 + deepHashCode(item)
                }
                return hash
            }
            if (value is List<*>) {
                var hash = 1
                val iterator = value.iterator()
                while (iterator.hasNext()) {
                    hash = hash * 31 + deepHashCode(iterator.next())
                }
                return hash
            }
            if (value is Map<*, *>) {
                // Starts at 0 and sums per-entry hashes, so the result does not depend on
                // iteration order, matching the order-free map comparison in deepEquals.
                var hash = 0
                for (entry in value.entries) {
                    val keyHash = deepHashCode(entry.key) * 31
                    hash += deepHashCode(entry.value) xor keyHash
                }
                return hash
            }
            // The same zero normalization applies to boxed values, so a boxed -0.0 hashes like
            // 0.0.
            if (value is Double) {
                val bits = (if (value != 0.0) value else 0.0).toBits()
                return (bits xor (bits ushr 32)).toInt()
            }
            if (value is Float) {
                return (if (value != 0.0f) value else 0.0f).toBits()
            }
            return value.hashCode()
        }

        /**
         * Encodes ten limbs as 32 little-endian bytes in fully reduced form. Limbs are made
         * non-negative, carried down to 26 or 25 bits, and the modulus 2^255 − 19 is subtracted
         * once if the value still reaches it. They are then shifted into place using the LIMB
         * tables. copyOf(10) leaves the caller's array untouched.
         */
        fun packToBytes(ls: LongArray): ByteArray {
            val limbs = ls.copyOf(10)
            var i = 0
            // Two borrow passes make negative limbs non-negative. A negative limb gets a multiple
            // of its radix added and that multiple taken from the next limb. Limb 9 borrows from
            // limb 0 with weight 19, because 2^255 counts as 19.
            while (i < 2) {
                for (j in 0 until 9) {
                    val l = limbs[j]
                    val shift = LIMB_WIDTHS[j and 1]
                    // For a non-negative limb below 2^31, the shifted value is 0 and the borrow is
                    // 0. For a small negative limb, l shr 31 is all ones, so the borrow becomes
                    // −(l >> shift), just enough to lift the limb to 0 or above.
                    val borrow = -(((l shr 31) and l) shr shift).toInt()
                    limbs[j] = l + (borrow shl shift)
                    limbs[j + 1] -= borrow.toLong()
                }
                val top = limbs[9]
                val borrow = -(((top shr 31) and top) shr 25).toInt()
                limbs[9] = top + (borrow shl 25)
                limbs[0] -= borrow * 19L
                i++
            }
            // Limb 0 may have gone negative from the last ×19 borrow, so it borrows from limb 1
            // once more.
            val first = limbs[0]
            val firstBorrow = -(((first shr 31) and first) shr 26).toInt()
            limbs[0] = first + (firstBorrow shl 26)
            limbs[1] -= firstBorrow.toLong()
            // Two carry passes mask each limb to its width and push the overflow upward. The carry
            // out of limb 9 is handled separately below.
            for (k in 0 until 2) {
                for (j in 0 until 9) {
                    val l = limbs[j]
                    val parity = j and 1
                    val shift = LIMB_WIDTHS[parity]
                    limbs[j] = l and LIMB_MASKS[parity].toLong()
                    limbs[j + 1] += (l shr shift).toInt().toLong()
                }
            }
            val top = limbs[9]
            limbs[9] = top and 0x1ffffffL
            // Bits above 25 in limb 9 represent multiples of 2^255 and are folded into limb 0
            // times 19.
            limbs[0] = (top shr 25).toInt() * 19L + limbs[0]
            // All-ones when the value is at least the field modulus, zero otherwise.
            var mask = ((limbs[0].toInt() - 67108845) shr 31).inv()
            // diff is all ones only when the limb equals its mask, that is, all its bits are set.
            // The shift-and-AND ladder collects every bit of diff into bit 31, and an arithmetic
            // shr 31 spreads it to all ones or zero. mask survives only if every limb 1..9 is at
            // its maximum.
            for (j in 1 until 10) {
                val diff = (limbs[j].toInt() xor LIMB_MASKS[j and 1]).inv()
                val fold16 = diff and (diff shl 16)
                val fold8 = fold16 and (fold16 shl 8)
                val fold4 = fold8 and (fold8 shl 4)
                val fold2 = fold4 and (fold4 shl 2)
                mask = mask and ((fold2 and (fold2 shl 1)) shr 31)
            }
            // With mask all ones, this subtracts 2^255 − 19 limb by limb: limb 0 loses 2^26 − 19,
            // odd limbs lose 2^25 − 1 and even limbs lose 2^26 − 1. With mask zero, nothing
            // changes, and the same code runs either way.
            limbs[0] -= (0x3ffffed and mask).toLong()
            val oddMask = (0x1ffffff and mask).toLong()
            limbs[1] = limbs[1] - oddMask
            var k = 2
            while (k < 10) {
                limbs[k] -= (0x3ffffff and mask).toLong()
                limbs[k + 1] -= oddMask
                k += 2
            }
            // Shifting each limb by its in-byte offset lines its bits up with the byte window
            // chosen by LIMB_BIT_OFFSETS.
            for (j in 0 until 10) {
                limbs[j] = limbs[j] shl LIMB_SHIFTS[j]
            }
            val bs = ByteArray(32)
            for (j in 0 until 10) {
                val offset = LIMB_BIT_OFFSETS[j]
                val limb = limbs[j]
                // Neighbouring limbs share boundary bytes, so bytes are ORed in rather than
                // assigned. Limb 9 ends at bit 254, so the top bit of byte 31 stays clear.
                bs[offset] = (bs[offset].toLong() or (limb and 255L)).toInt().toByte()
                bs[offset + 1] = (bs[offset + 1].toLong() or ((limb shr 8) and 255L)).toInt().toByte()
                bs[offset + 2] = (bs[offset + 2].toLong() or ((limb shr 16) and 255L)).toInt().toByte()
                bs[offset + 3] = (bs[offset + 3].toLong() or ((limb shr 24) and 255L)).toInt().toByte()
            }
            return bs
        }

        /**
         * Inverse of packToBytes: each limb reads its 4-byte little-endian window, shifts by
         * LIMB_SHIFTS and masks to 26 or 25 bits. Limb 9 covers bits 230..254, so the top bit of
         * byte 31 is ignored.
         */
        fun unpackLimbs(bs: ByteArray): LongArray {
            val limbs = LongArray(10)
            for (i in 0 until 10) {
                val offset = LIMB_BIT_OFFSETS[i]
                val word = bs[offset].toLong() and 0xFF or
                        ((bs[offset + 1].toLong() and 0xFF) shl 8) or
                        ((bs[offset + 2].toLong() and 0xFF) shl 16) or
                        ((bs[offset + 3].toLong() and 0xFF) shl 24)
                limbs[i] = (word shr LIMB_SHIFTS[i]) and LIMB_MASKS[i and 1].toLong()
            }
            return limbs
        }

        /**
         * Adds limb by limb with no carry, so limbs grow. The result has to pass through a
         * carrying step such as multiplyLimbs or squareLimbs before limbs overflow Long. Each
         * index is read before it is written, so output may alias an input.
         */
        fun addLimbs(output: LongArray, a: LongArray, b: LongArray) {
            for (i in 0 until 10) {
                output[i] = a[i] + b[i]
            }
        }

        /**
         * Limbs may become negative, and no borrow is propagated. Values must pass through a
         * carrying step such as multiplyLimbs, squareLimbs or packToBytes before being compared or
         * stored.
         */
        fun subLimbs(output: LongArray, a: LongArray, b: LongArray) {
            for (i in 0 until 10) {
                output[i] = a[i] - b[i]
            }
        }

        /**
         * Schoolbook product into 19 coefficients, which reduceLimbs then folds and carries into
         * output. Every input limb is read into a local before reduceLimbs writes output, so
         * output may be the same array as a or b.
         */
        fun multiplyLimbs(output: LongArray, a: LongArray, b: LongArray) {
            val a0 = a[0]
            val b0 = b[0]
            val p0 = a0 * b0
            val b1 = b[1]
            val a1 = a[1]
            val p1 = a1 * b0 + a0 * b1
            val b2 = b[2]
            val a2 = a[2]
            // Two odd-indexed limbs start half a bit late relative to their sum's position, so
            // their product is doubled. For example, limb 1 sits at bit 26, and 26 + 26 = 52 is
            // twice 2^51, where limb 2 starts. Even–odd pairs need no factor.
            val p2 = a2 * b0 + (a0 * b2 + a1 * 2L * b1)
            val b3 = b[3]
            val a3 = a[3]
            val p3 = a3 * b0 + (a0 * b3 + (a2 * b1 + a1 * b2))
            val b4 = b[4]
            val a4 = a[4]
            val b5 = b[5]
            val a5 = a[5]
            val b6 = b[6]
            val a6 = a[6]
            val b7 = b[7]
            val a7 = a[7]
            val b8 = b[8]
            val a8 = a[8]
            val b9 = b[9]
            val a9 = a[9]
            // Coefficient k collects the products a[i]·b[j] with i + j = k, and the factor 2
            // applies when both i and j are odd. The last entry is a9·b9 doubled for that reason.
            reduceLimbs(
                longArrayOf(
                    p0, p1, p2, p3,
                    a4 * b0 + (a0 * b4 + ((a3 * b1 + a1 * b3) * 2L + a2 * b2)),
                    a5 * b0 + (a0 * b5 + (a4 * b1 + (a1 * b4 + (a3 * b2 + a2 * b3)))),
                    a6 * b0 + (a0 * b6 + (a4 * b2 + (a2 * b4 + (a5 * b1 + (a1 * b5 + a3 * b3)) * 2L))),
                    a7 * b0 + (a0 * b7 + (a6 * b1 + (a1 * b6 + (a5 * b2 + (a2 * b5 + (a4 * b3 + a3 * b4)))))),
                    a8 * b0 + (a0 * b8
                            + (a6 * b2 + (a2 * b6 + ((a7 * b1 + (a1 * b7 + (a5 * b3 + a3 * b5))) * 2L + a4 * b4)))),
                    b0 * a9 + (a0 * b9
                            + (a8 * b1 + (a1 * b8 + (a7 * b2 + (a2 * b7 + (a6 * b3 + (a3 * b6 + (a5 * b4 + a4 * b5)))))))),
                    a8 * b2 + (a2 * b8
                            + (a6 * b4 + (a4 * b6 + (b1 * a9 + (a1 * b9 + (a7 * b3 + (a3 * b7 + a5 * b5)))) * 2L))),
                    b2 * a9 + (a2 * b9 + (a8 * b3 + (a3 * b8 + (a7 * b4 + (a4 * b7 + (a6 * b5 + a5 * b6)))))),
                    a8 * b4 + (a4 * b8 + ((b3 * a9 + (a3 * b9 + (a7 * b5 + a5 * b7))) * 2L + a6 * b6)),
                    b4 * a9 + (a4 * b9 + (a8 * b5 + (a5 * b8 + (a7 * b6 + a6 * b7)))),
                    a8 * b6 + (a6 * b8 + (b5 * a9 + (a5 * b9 + a7 * b7)) * 2L),
                    b6 * a9 + (a6 * b9 + (a8 * b7 + a7 * b8)),
                    (b7 * a9 + a7 * b9) * 2L + a8 * b8,
                    b8 * a9 + a8 * b9,
                    a9 * 2L * b9
                ),
                output
            )
        }

        /**
         * Squaring specialization of multiplyLimbs: the symmetric terms a[i]·a[j] and a[j]·a[i]
         * are merged into a factor 2, and odd–odd cross terms get 4 (for example x1·4·x3). The
         * input is read into locals first, so output may alias a.
         */
        fun squareLimbs(output: LongArray, a: LongArray) {
            val x0 = a[0]
            val twoX0 = x0 * 2L
            val x1 = a[1]
            val x2 = a[2]
            val x3 = a[3]
            val x4 = a[4]
            val x5 = a[5]
            val x6 = a[6]
            val x7 = a[7]
            val x8 = a[8]
            val x9 = a[9]
            reduceLimbs(
                longArrayOf(
                    x0 * x0, twoX0 * x1, (x0 * x2 + x1 * x1) * 2L, (x0 * x3 + x1 * x2) * 2L,
                    twoX0 * x4 + (x1 * 4L * x3 + x2 * x2), (x0 * x5 + (x1 * x4 + x2 * x3)) * 2L,
                    (x1 * 2L * x5 + (x0 * x6 + (x2 * x4 + x3 * x3))) * 2L,
                    (x0 * x7 + (x1 * x6 + (x2 * x5 + x3 * x4))) * 2L,
                    ((x3 * x5 + x1 * x7) * 2L + (x0 * x8 + x2 * x6)) * 2L + x4 * x4,
                    (x0 * x9 + (x1 * x8 + (x2 * x7 + (x3 * x6 + x4 * x5)))) * 2L,
                    ((x1 * x9 + x3 * x7) * 2L + (x2 * x8 + (x4 * x6 + x5 * x5))) * 2L,
                    (x2 * x9 + (x3 * x8 + (x4 * x7 + x5 * x6))) * 2L,
                    ((x3 * x9 + x5 * x7) * 2L + x4 * x8) * 2L + x6 * x6,
                    (x4 * x9 + (x5 * x8 + x6 * x7)) * 2L, (x5 * 2L * x9 + (x6 * x8 + x7 * x7)) * 2L,
                    (x6 * x9 + x7 * x8) * 2L, x7 * 4L * x9 + x8 * x8, x8 * 2L * x9, 2L * x9 * x9
                ),
                output
            )
        }

        fun reduceLimbs(product: LongArray, output: LongArray) {
            var limbs = product
            // Inputs shorter than 19 are zero-padded into a new array. carryLimbs writes index 10,
            // so 19 entries also give it room.
            if (limbs.size != 19) {
                val padded = LongArray(19)
                System.arraycopy(limbs, 0, padded, 0, limbs.size)
                limbs = padded
            }
            // Folds limbs 10..18 back with the factor 19 (16 + 2 + 1).
            // Limb 10 + i starts exactly 255 bits above limb i and has the same width, so no
            // doubling is needed. 2^255 counts as 19, applied as the shifts 16 + 2 + 1.
            limbs[8] += limbs[18] shl 4
            limbs[8] += limbs[18] shl 1
            limbs[8] += limbs[18]
            limbs[7] += limbs[17] shl 4
            limbs[7] += limbs[17] shl 1
            limbs[7] += limbs[17]
            limbs[6] += limbs[16] shl 4
            limbs[6] += limbs[16] shl 1
            limbs[6] += limbs[16]
            limbs[5] += limbs[15] shl 4
            limbs[5] += limbs[15] shl 1
            limbs[5] += limbs[15]
            limbs[4] += limbs[14] shl 4
            limbs[4] += limbs[14] shl 1
            limbs[4] += limbs[14]
            limbs[3] += limbs[13] shl 4
            limbs[3] += limbs[13] shl 1
            limbs[3] += limbs[13]
            limbs[2] += limbs[12] shl 4
            limbs[2] += limbs[12] shl 1
            limbs[2] += limbs[12]
            limbs[1] += limbs[11] shl 4
            limbs[1] += limbs[11] shl 1
            limbs[1] += limbs[11]
            limbs[0] += limbs[10] shl 4
            limbs[0] += limbs[10] shl 1
            limbs[0] += limbs[10]
            // The folded product array, not a fresh one, is carried in place, so the caller's
            // product array is overwritten. Only the first 10 limbs are copied to output.
            carryLimbs(limbs)
            System.arraycopy(limbs, 0, output, 0, 10)
        }

        /**
         * Needs at least 11 entries, because the carry out of limb 9 collects in limbs[10].
         * Clearing limbs[10] first is harmless here, since reduceLimbs has already folded limb 10
         * into limb 0.
         */
        fun carryLimbs(limbs: LongArray) {
            limbs[10] = 0L
            var i = 0
            while (i < 10) {
                val even = limbs[i]
                // Division by 2^26 (or 2^25 for odd limbs) truncates toward zero. A positive
                // overflow moves up, while a negative limb such as −3 gives carry 0 and stays
                // negative until a later step like packToBytes.
                val evenCarry = even / 67108864L
                limbs[i] = even - (evenCarry shl 26)
                val next = i + 1
                limbs[next] += evenCarry
                val odd = limbs[next]
                val oddCarry = odd / 33554432L
                limbs[next] = odd - (oddCarry shl 25)
                // On the last pair (i = 8), this carry lands in limbs[10], which is then folded
                // into limb 0 with weight 19.
                limbs[i + 2] += oddCarry
                i += 2
            }
            limbs[0] += limbs[10] shl 4
            limbs[0] += limbs[10] shl 1
            limbs[0] += limbs[10]
            limbs[10] = 0L
            // The fold can push limb 0 past 26 bits again, so one more carry moves the excess into
            // limb 1. For example, 2^26 + 5 becomes 5, and limb 1 grows by 1.
            val first = limbs[0]
            val firstCarry = first / 67108864L
            limbs[0] = first - (firstCarry shl 26)
            limbs[1] += firstCarry
        }

        /**
         * Always throws MissingFieldsException listing the names of required fields not seen. A
         * bit set in requiredMask but clear in seenMask marks the element at that index as
         * missing.
         */
        @JvmStatic
        fun throwMissingFields(seenMask: Int, requiredMask: Int, descriptor: TypeDescriptor) {
            val missing = ArrayList<String>()
            // For example, seenMask 0b101 and requiredMask 0b111 give missingBits 0b010, so only
            // elementName(1) is reported. All 32 bit positions are scanned, lowest first.
            var missingBits = seenMask.inv() and requiredMask
            for (index in 0 until 32) {
                if ((missingBits and 1) != 0) {
                    missing.add(descriptor.elementName(index))
                }
                missingBits = missingBits ushr 1
            }
            throw MissingFieldsException(missing, descriptor.serialName())
        }

        /**
         * Maps a lexer token code to wording for error messages. Codes not listed, including 0 and
         * 3, are described as "valid token".
         */
        fun tokenDescription(token: Byte): String {
            return when (token.toInt()) {
                1 -> "quotation mark '\"'"
                2 -> "string escape sequence '\\'"
                4 -> "comma ','"
                5 -> "colon ':'"
                6 -> "start of the object '{'"
                7 -> "end of the object '}'"
                8 -> "start of the array '['"
                9 -> "end of the array ']'"
                10 -> "end of the input"
                127 -> "invalid token"
                else -> "valid token"
            }
        }

        /**
         * Replaces the alpha byte and keeps RGB. The alpha is clamped first, so 300 becomes 255
         * and −5 becomes 0. For example, withAlpha(Color.WHITE, 24) yields 0x18FFFFFF.
         */
        fun withAlpha(color: Int, alpha: Int): Int {
            val clampedAlpha = alpha.coerceIn(0, 255)
            return color and 0x00FFFFFF or (clampedAlpha shl 24)
        }

        /**
         * Builds a Bundle from pairs by picking the typed putter for each value's runtime type.
         * The first matching branch wins, so order matters: a String is stored by putCharSequence,
         * and a Bundle by putBundle, not putParcelable. Unsupported types throw
         * IllegalArgumentException naming the key. A repeated key keeps the last value.
         */
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for (pair in pairs) {
                val key = pair.first
                val value = pair.second
                when (value) {
                    // A null value is stored as a null String entry, so the key is present in the
                    // Bundle.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Object arrays are routed by component type, the declared element class
                        // of the array rather than the classes of its elements. String is tested
                        // before CharSequence, so String[] goes to putStringArray.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST")
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else {
                            // Arrays of other Serializable component types are stored whole
                            // through putSerializable. A component type that is none of these
                            // throws.
                            if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                val canonicalName = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $canonicalName for key \"$key\""
                                )
                            }
                            bundle.putSerializable(key, value as Serializable)
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> bundle.putBinder(key, value)
                    is Size -> bundle.putSize(key, value)
                    is SizeF -> bundle.putSizeF(key, value)
                    else -> {
                        val canonicalName = value::class.java.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        /**
         * Descriptors that cache their names return the cache directly. Otherwise every element
         * name is collected into a new HashSet, so duplicate names collapse and iteration order is
         * not kept.
         */
        fun serialNames(descriptor: TypeDescriptor): Set<String> {
            if (descriptor is CachedNamesDescriptor) {
                return descriptor.serialNames()
            }
            val names = HashSet<String>(descriptor.elementsCount())
            val count = descriptor.elementsCount()
            for (index in 0 until count) {
                names.add(descriptor.elementName(index))
            }
            return names
        }

        /**
         * Looks up characters below '~' in the shared table. '~' and everything above it,
         * including all non-ASCII characters, get class 0.
         */
        fun tokenClass(c: Char): Byte {
            if (c < '~') {
                return CharTables.tokenClasses[c.code]
            }
            return 0
        }

        /**
         * Accepts radixes 2 through 36 and throws IllegalArgumentException outside that range.
         * parseContainer calls it before formatting hex text.
         */
        fun checkRadix(radix: Int) {
            if (2 > radix || radix >= 37) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        /**
         * Null and empty lists both map to the shared EMPTY_DESCRIPTORS; a non-empty list is
         * copied into a new array.
         */
        fun toDescriptorArray(list: List<TypeDescriptor>?): Array<TypeDescriptor> {
            return list?.takeIf { it.isNotEmpty() }?.toTypedArray() ?: EMPTY_DESCRIPTORS
        }

        fun toMillis(value: Long, unit: TimeUnitKind): Long {
            // Picks the multiplier by the unit's ordinal, not its name. Ordinals 2 to 6 give 1,
            // 1000, 60000, 3600000 and 86400000. Any other ordinal goes to Checks.failWith, with 0
            // returned after it.
            val multiplier = when (unit.ordinal) {
                2 -> 1L
                3 -> 1000L
                4 -> 60000L
                5 -> 3600000L
                6 -> 86400000L
                else -> {
                    Checks.failWith(unit, "Wrong unit for millisMultiplier: ")
                    return 0L
                }
            }
            // Results saturate at 4611686018427387903 (2^62 − 1) instead of overflowing. The cheap
            // cases are tried first: a zero value, a value of 1, or a multiplier of 1.
            if (value == 0L) {
                return 0L
            }
            if (value == 1L) {
                if (multiplier <= 4611686018427387903L) {
                    return multiplier
                }
            } else if (multiplier == 1L) {
                if (value <= 4611686018427387903L) {
                    return value
                }
            } else {
                // Sums the bit lengths of the two factors. Below 63 the product stays under 2^62
                // and is exact. For example, 3 hours gives 2 + 22 = 24 bits, so the result is
                // 10,800,000.
                val bits = 128 - java.lang.Long.numberOfLeadingZeros(value) - java.lang.Long.numberOfLeadingZeros(multiplier)
                if (bits < 63) {
                    return value * multiplier
                }
                // With exactly 63 bits the product is below 2^63, so it cannot wrap. It is still
                // compared against the cap. Larger bit counts fall through to the cap.
                if (bits <= 63) {
                    val product = value * multiplier
                    if (product <= 4611686018427387903L) {
                        return product
                    }
                }
            }
            return 4611686018427387903L
        }

        /**
         * Maps the configured store to its billing backend. An unsupported store is logged as an
         * error and yields null, so callers have to handle a missing backend.
         */
        fun createStoreBilling(store: StoreType, config: BillingConfig): BillingBackend? {
            return when (store) {
                StoreType.PLAY_STORE -> PlayStoreBilling(11, config)
                StoreType.AMAZON -> StoreComponent()
                StoreType.GALAXY -> GalaxyBilling(12)
                else -> {
                    LogConfig.logHandler.error("Incompatible store ($store) used", null)
                    io.sentry.w.i(store, ") used", "Couldn't configure SDK. Incompatible store (")
                    null
                }
            }
        }

        /**
         * Restored state takes precedence over the default. With neither present, the holder gets
         * an empty store.
         */
        fun createSavedState(restoredState: Bundle?, defaultState: Bundle?): SavedStateHolder {
            val source = restoredState ?: defaultState
            if (source == null) {
                val holder = SavedStateHolder()
                holder.store = StateMapStore(emptyMap())
                return holder
            }
            val classLoader = SavedStateHolder::class.java.classLoader!!
            // The class loader is set before any value is read, so Parcelable values unmarshal
            // with the loader that loaded SavedStateHolder.
            source.classLoader = classLoader
            // Copies every key into a map, so the holder's store does not change if the Bundle is
            // modified later.
            val values = buildMap<String, Any?>(source.size()) {
                for (key in source.keySet()) {
                    put(key, source.get(key))
                }
            }
            val holder = SavedStateHolder()
            holder.store = StateMapStore(values)
            return holder
        }

        /**
         * Linear RGB blend after clamping ratio to 0..1: 0 returns from's colour and 1 returns
         * to's. Alpha is always 255 whatever the inputs' alpha. For example, blending black into
         * white at 0.5 gives 127.5 per channel, which roundToInt makes 128.
         */
        fun blendColors(
            from: Int,
            to: Int,
            ratio: Float
        ): Int {
            val toWeight = ratio.coerceIn(0.0f, 1.0f)
            val fromWeight = 1.0f - toWeight
            val red = (Color.red(to) * toWeight + Color.red(from) * fromWeight).roundToInt()
            val green = (Color.green(to) * toWeight + Color.green(from) * fromWeight).roundToInt()
            return Color.argb(
                255,
                red,
                green,
                (Color.blue(to) * toWeight + Color.blue(from) * fromWeight).roundToInt()
            )
        }

        /**
         * Renders one widget kind into a new ARGB bitmap sized from dp with a clamped density.
         * Local drawing helpers are shared by the cases. Missing JSON fields fall back to
         * defaults, and interactiveState may swap in a selected area, goal or task scope. Text and
         * shapes use only Canvas and Paint, so the result needs no view hierarchy.
         */
        @JvmStatic
        fun renderWidgetBitmap(
            context: Context,
            widgetKind: String,
            widthDp: Int,
            heightDp: Int,
            widgetData: JSONObject,
            interactiveState: JSONObject
        ): Bitmap {
            val density = context.resources.displayMetrics.density
            // Density is clamped to 1.5..3 and dp sizes to 60..600, so the bitmap is at most 1800
            // px on a side. For example, 250 dp at density 2.75 becomes 688 px (687.5 rounded).
            val canvasScale = density.coerceIn(1.5f, 3.0f)
            val clampedWidth = widthDp.coerceIn(60, 600)
            val clampedHeight = heightDp.coerceIn(60, 600)
            val widthPx = (clampedWidth * canvasScale).roundToInt()
            val heightPx = (clampedHeight * canvasScale).roundToInt()
            val bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // compact is true when the widget is narrower than 190 dp or shorter than 135 dp.
            // isWide needs at least 220 × 200 dp. A 300 × 250 dp widget is therefore neither
            // compact and is wide.
            val compact = !(clampedWidth >= 190 && clampedHeight >= 135)
            val isWide = clampedWidth >= 220 && clampedHeight >= 200

            // Paints the card in three layers: a diagonal gradient fill tinted toward the accents,
            // a radial glow near the top-left, then a thin border. The rect is inset by the stroke
            // so the border is not clipped at the bitmap edge.
            fun drawCardBackground(
                canvas: Canvas,
                width: Float,
                height: Float,
                scale: Float,
                accentColor: Int,
                secondaryColor: Int
            ) {
                val cornerRadius = 22f * scale
                val stroke = 1.5f * scale
                val card = RectF(stroke, stroke, width - stroke, height - stroke)

                val base = blendColors(-15592162, accentColor, 0.28f)
                val secondBase = blendColors(-16118509, secondaryColor, 0.13f)
                val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                gradientPaint.shader = LinearGradient(
                    0f,
                    0f,
                    width,
                    height,
                    intArrayOf(base, secondBase, -16316147),
                    floatArrayOf(0f, 0.55f, 1f),
                    Shader.TileMode.CLAMP
                )
                canvas.drawRoundRect(card, cornerRadius, cornerRadius, gradientPaint)

                val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                glowPaint.shader = RadialGradient(
                    width * 0.18f,
                    height * 0.15f,
                    Math.max(width, height) * 0.55f,
                    intArrayOf(withAlpha(accentColor, 62), withAlpha(accentColor, 0)),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )
                canvas.drawRoundRect(card, cornerRadius, cornerRadius, glowPaint)

                val borderColor = blendColors(620756991, accentColor, 0.42f)
                val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                borderPaint.style = Paint.Style.STROKE
                borderPaint.strokeWidth = 1.2f * scale
                borderPaint.color = borderColor
                canvas.drawRoundRect(card, cornerRadius, cornerRadius, borderPaint)
            }

            // Draws a rounded track, then the filled part. The fill is skipped at zero progress.
            // Corner radius equals bar height, so both ends stay fully rounded.
            fun drawProgressBar(
                canvas: Canvas,
                x: Float,
                y: Float,
                width: Float,
                height: Float,
                scale: Float,
                progress: Float,
                startColor: Int,
                endColor: Int
            ) {
                val track = RectF(x, y, x + width, y + height)
                val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                trackPaint.color = withAlpha(Color.WHITE, 24)
                canvas.drawRoundRect(track, height, height, trackPaint)

                val clamped = progress.coerceIn(0f, 1f)
                if (clamped <= 0f) return

                // The fill is never narrower than its height. For example, 1% of a 300 px bar
                // would be 3 px but is drawn as a pill as wide as the bar is tall.
                val progressWidth = Math.max(height, clamped * width)
                val active = RectF(x, y, x + progressWidth, y + height)

                val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                glowPaint.color = withAlpha(startColor, 130)
                glowPaint.maskFilter = BlurMaskFilter(5f * scale, BlurMaskFilter.Blur.NORMAL)
                canvas.drawRoundRect(active, height, height, glowPaint)

                val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                fillPaint.shader = LinearGradient(
                    x,
                    y,
                    x + progressWidth,
                    y,
                    startColor,
                    endColor,
                    Shader.TileMode.CLAMP
                )
                canvas.drawRoundRect(active, height, height, fillPaint)
            }

            // Shared layout for the four quick-action widgets: the card background, an icon chip
            // at top-left, a central or right-hand plus button, and labels. Icon shapes are picked
            // by iconType, and unknown types get a plain circle.
            fun drawIconCard(
                canvas: Canvas,
                width: Float,
                height: Float,
                scale: Float,
                compact: Boolean,
                label: String,
                labelLower: String,
                accentPrimary: Int,
                accentSecondary: Int,
                iconType: String
            ) {
                drawCardBackground(canvas, width, height, scale, accentPrimary, accentSecondary)

                val canvasSize = 140f * scale
                // drawScale is the smaller side relative to a 140 dp reference, capped at 1. Below
                // 0.85, padding, the chip and the icon shrink. For example, a 100 dp tall card
                // gives about 0.71.
                val drawScale = Math.min(1f, Math.min(width / canvasSize, height / canvasSize))
                val pad = (if (drawScale < 0.85f) 8f else 14f) * scale
                val chipSize = if (drawScale < 0.85f) 20f else 26f
                val chipEnd = chipSize * scale + pad
                val chip = RectF(pad, pad, chipEnd, chipEnd)
                val chipBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                chipBgPaint.color = withAlpha(accentPrimary, 48)
                canvas.drawRoundRect(chip, scale * 6f, scale * 6f, chipBgPaint)

                val iconCx = chip.centerX()
                val iconCy = chip.centerY()
                val iconW = (if (drawScale < 0.85f) 4.5f else 6f) * scale
                val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                iconPaint.color = accentSecondary
                iconPaint.style = Paint.Style.STROKE
                iconPaint.strokeWidth = 0.32f * iconW
                iconPaint.strokeCap = Paint.Cap.ROUND

                when (iconType) {
                    "task" -> {
                        canvas.drawCircle(iconCx, iconCy, iconW * 0.85f, iconPaint)
                        canvas.drawLine(
                            iconCx - 0.35f * iconW,
                            iconCy,
                            iconCx - 0.05f * iconW,
                            0.3f * iconW + iconCy,
                            iconPaint
                        )
                        canvas.drawLine(
                            iconCx - 0.05f * iconW,
                            0.3f * iconW + iconCy,
                            0.4f * iconW + iconCx,
                            iconCy - iconW * 0.25f,
                            iconPaint
                        )
                    }
                    "note" -> {
                        val note = RectF(
                            iconCx - 0.7f * iconW,
                            iconCy - 0.85f * iconW,
                            0.7f * iconW + iconCx,
                            iconCy + 0.85f * iconW
                        )
                        canvas.drawRoundRect(note, 2f, 2f, iconPaint)
                        canvas.drawLine(
                            iconCx - 0.35f * iconW,
                            iconCy - 0.25f * iconW,
                            iconCx + 0.35f * iconW,
                            iconCy - 0.25f * iconW,
                            iconPaint
                        )
                        canvas.drawLine(
                            iconCx - 0.35f * iconW,
                            iconCy + iconW * 0.2f,
                            iconCx + iconW * 0.2f,
                            iconCy + iconW * 0.2f,
                            iconPaint
                        )
                    }
                    "goal" -> {
                        canvas.drawCircle(iconCx, iconCy, iconW * 0.85f, iconPaint)
                        canvas.drawCircle(iconCx, iconCy, iconW * 0.35f, iconPaint)
                    }
                    else -> {
                        canvas.drawCircle(iconCx, iconCy, 0.75f * iconW, iconPaint)
                    }
                }

                // In compact cards the plus sits at the horizontal centre; otherwise it sits 28 dp
                // inside the right padding. Cards shorter than 95 dp centre it vertically.
                val plusCx = if (compact) {
                    width * 0.5f
                } else {
                    width - pad - (28f * scale)
                }
                val plusCy = if (height < 95f * scale) {
                    0.5f * height
                } else {
                    0.48f * height
                }
                val plusRadius = (if (compact) 20f else 24f) * scale * drawScale

                val plusBg = RadialGradient(
                    plusCx,
                    plusCy,
                    plusRadius * 1.2f,
                    intArrayOf(withAlpha(accentPrimary, 96), withAlpha(accentPrimary, 24)),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
                )
                val plusBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                plusBgPaint.shader = plusBg
                canvas.drawCircle(plusCx, plusCy, plusRadius, plusBgPaint)

                val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                ringPaint.style = Paint.Style.STROKE
                ringPaint.strokeWidth = 1.3f * scale
                ringPaint.color = withAlpha(accentSecondary, 180)
                canvas.drawCircle(plusCx, plusCy, plusRadius, ringPaint)

                val plusPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                plusPaint.color = Color.WHITE
                plusPaint.strokeWidth = 2.2f * scale * drawScale
                plusPaint.strokeCap = Paint.Cap.ROUND
                val plusExtent = 7.5f * scale * drawScale
                canvas.drawLine(plusCx - plusExtent, plusCy, plusCx + plusExtent, plusCy, plusPaint)
                canvas.drawLine(plusCx, plusCy - plusExtent, plusCx, plusCy + plusExtent, plusPaint)

                val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                labelPaint.color = Color.WHITE
                labelPaint.textSize = (if (compact) drawScale * 13f else 16f) * scale
                labelPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)

                // Cards shorter than 80 dp show no label. Compact cards show just the main label
                // at the bottom, while larger ones put the label 14 dp above a dimmer secondary
                // line.
                if (height >= 80f * scale) {
                    if (compact) {
                        canvas.drawText(
                            label,
                            pad,
                            height - pad,
                            labelPaint
                        )
                    } else {
                        val bottom = height - pad
                        canvas.drawText(
                            label,
                            pad,
                            bottom - scale * 14f,
                            labelPaint
                        )
                        val subPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        subPaint.color = withAlpha(Color.WHITE, 165)
                        subPaint.textSize = 10.5f * scale
                        subPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL)
                        canvas.drawText(
                            labelLower,
                            pad,
                            bottom,
                            subPaint
                        )
                    }
                }
            }

            // A null array gives an empty list, and entries that are not numbers read as 0.
            fun toFloatList(array: JSONArray?): List<Float> {
                if (array == null) return emptyList()
                val result = ArrayList<Float>(array.length())
                for (i in 0 until array.length()) {
                    result.add(array.optDouble(i, 0.0).toFloat())
                }
                return result
            }

            when (widgetKind) {
                "streak_bars" -> {
                    val width = widthPx.toFloat()
                    val height = heightPx.toFloat()
                    val bars = widgetData.optJSONObject("streakBars") ?: JSONObject()
                    drawCardBackground(canvas, width, height, canvasScale, -43218, -2541536)
                    val pad = canvasScale * 14f
                    val currentStreak = bars.optInt("currentStreak", 0)
                    val delta = bars.optInt("deltaDaysVsPreviousPeriod", 0)
                    // Zero streak takes precedence over the delta. A positive delta gets an
                    // explicit "+" sign, while a negative one already carries its minus sign.
                    val headline = when {
                        currentStreak == 0 -> "Build your streak daily"
                        delta > 0 -> "+$delta vs prev 30d"
                        delta < 0 -> "$delta vs prev 30d"
                        else -> "Steady vs prev 30d"
                    }

                    val streakBig = Paint(Paint.ANTI_ALIAS_FLAG)
                    streakBig.color = Color.WHITE
                    streakBig.textSize = (if (compact) 15f else 18f) * canvasScale
                    streakBig.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    canvas.drawText(
                        "$currentStreak Days",
                        pad,
                        pad + pad,
                        streakBig
                    )

                    // Only the most recent dayCount values are kept (14 compact, 22 otherwise). An
                    // empty list becomes dayCount placeholders of 0.1. A shorter non-empty list is
                    // drawn as is.
                    var values = toFloatList(bars.optJSONArray("barHeights"))
                    val dayCount = if (compact) 14 else 22
                    if (values.size >= dayCount) {
                        values = values.subList(values.size - dayCount, values.size)
                    } else if (values.isEmpty()) {
                        values = List(dayCount) { 0.1f }
                    }

                    val footerY = height - pad
                    val baseline = footerY - canvasScale * 18f
                    val maxBarHeight = Math.max(canvasScale * 16f, baseline - (canvasScale * 26f + pad))
                    val availableWidth = width - 2f * pad
                    // Bar width aims at the space per bar divided by 1.65, clamped to 3.5..7 dp.
                    // For example, 544 px for 22 bars at scale 2 gives 14.99 px, clamped to 14.
                    // Spacing puts the last bar's right edge exactly at the right padding.
                    val rawBarWidth = availableWidth / (values.size * 1.65f)
                    val barWidth = rawBarWidth.coerceIn(canvasScale * 3.5f, canvasScale * 7f)
                    val spacing = if (values.size > 1) {
                        (availableWidth - barWidth) / (values.size - 1)
                    } else {
                        0f
                    }

                    for (index in 0 until values.size) {
                        val normalized = values[index].coerceIn(0.1f, 1f)
                        // Heights are clamped to at least 0.1 of the maximum. Only values above
                        // 0.12 get the gradient, so the 0.1 placeholders and near-empty days draw
                        // as dim bars.
                        val isGold = values[index] > 0.12f
                        val h = Math.max(canvasScale * 5f, normalized * maxBarHeight)
                        val left = index * spacing + pad
                        val bar = RectF(left, baseline - h, left + barWidth, baseline)
                        val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        if (isGold) {
                            barPaint.shader = LinearGradient(
                                left,
                                bar.top,
                                left,
                                bar.bottom,
                                -32683,
                                -43218,
                                Shader.TileMode.CLAMP
                            )
                        } else {
                            barPaint.color = withAlpha(Color.WHITE, 24)
                        }
                        canvas.drawRoundRect(bar, barWidth * 0.5f, barWidth * 0.5f, barPaint)
                    }

                    val helper = Paint(Paint.ANTI_ALIAS_FLAG)
                    helper.color = withAlpha(Color.WHITE, 165)
                    helper.textSize = canvasScale * 9.5f
                    canvas.drawText(headline, pad, footerY, helper)
                }
                "streak_grid" -> {
                    val width = widthPx.toFloat()
                    val height = heightPx.toFloat()
                    val grid = widgetData.optJSONObject("streakGrid") ?: JSONObject()
                    drawCardBackground(canvas, width, height, canvasScale, -43218, -2541536)
                    val pad = canvasScale * 14f
                    val streak = grid.optInt("currentStreak", 0)
                    val active = grid.optInt("activeDaysInWindow", 0)
                    // windowDays is forced to at least 1, so the percentage never divides by zero.
                    // For example, 21 active of 28 gives 75%.
                    val window = Math.max(1, grid.optInt("windowDays", 28))
                    val consistency = (active * 100f / window).roundToInt()

                    val topPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    topPaint.color = Color.WHITE
                    topPaint.textSize = 13.5f * canvasScale
                    topPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    canvas.drawText(
                        "${streak}d Streak",
                        pad,
                        canvasScale * 13f + pad,
                        topPaint
                    )

                    val topRightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    topRightPaint.color = -32683
                    topRightPaint.textSize = canvasScale * 10.5f
                    topRightPaint.textAlign = Paint.Align.RIGHT
                    topRightPaint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                    canvas.drawText(
                        "${consistency}%",
                        width - pad,
                        canvasScale * 12f + pad,
                        topRightPaint
                    )

                    val cells = toFloatList(grid.optJSONArray("dailyCells"))
                    val gridTop = 24f * canvasScale + pad
                    val gridBottom = height - pad
                    val gap = canvasScale * 4f
                    val gridWidth = width - 2f * pad
                    val available = Math.max(canvasScale * 20f, gridBottom - canvasScale * 18f - gridTop)
                    val rowGaps = 3f * gap
                    // Cells are square and as large as fits both seven columns and four rows with
                    // 4 dp gaps. startY centres the grid vertically in the space left.
                    val cell = Math.min((gridWidth - 6f * gap) / 7f, (available - rowGaps) / 4f)
                    val startY = (available - (4f * cell + rowGaps)) * 0.5f + gridTop
                    // Column step spreads the seven cells so the last one ends at the right
                    // padding. Cells are filled row by row from dailyCells, and missing entries
                    // count as 0.
                    val dx = (gridWidth - cell) / 6f

                    val cellPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    for (row in 0 until 4) {
                        for (col in 0 until 7) {
                            val index = row * 7 + col
                            val value = if (index < cells.size) cells[index] else 0f
                            // Values above 0.05 get the accent with opacity 110 + value × 145,
                            // clamped to 255. For example, 0.5 gives 110 + 73 = 183. Lower values
                            // get a faint white cell.
                            val fill = if (value > 0.05f) {
                                val alpha = ((value * 145f).roundToInt() + 110).coerceIn(110, 255)
                                withAlpha(-43218, alpha)
                            } else {
                                withAlpha(Color.WHITE, 20)
                            }
                            cellPaint.color = fill
                            val x = col * dx + pad
                            val y = (cell + gap) * row + startY
                            canvas.drawRoundRect(RectF(x, y, x + cell, y + cell), canvasScale * 3.5f, canvasScale * 3.5f, cellPaint)
                        }
                    }

                    val footer = Paint(Paint.ANTI_ALIAS_FLAG)
                    footer.color = withAlpha(Color.WHITE, 155)
                    footer.textSize = canvasScale * 9.5f
                    canvas.drawText(
                        "$active/$window active days",
                        pad,
                        gridBottom,
                        footer
                    )
                }
                "life_area_xp" -> {
                    val width = widthPx.toFloat()
                    val height = heightPx.toFloat()
                    var resolvedXpData = widgetData.optJSONObject("lifeAreaXp") ?: JSONObject()
                    val selectedLifeAreaId = interactiveState.optString("lifeAreaId", "")
                    if (selectedLifeAreaId.isNotBlank()) {
                        val areas = resolvedXpData.optJSONArray("availableAreas")
                        if (areas != null) {
                            for (index in 0 until areas.length()) {
                                val matched = areas.optJSONObject(index)
                                if (matched != null && matched.optString("lifeAreaId") == selectedLifeAreaId) {
                                    // The selected area's fields are written into a copy parsed
                                    // from the JSON text, so widgetData is not modified. Only the
                                    // first area whose id matches is applied.
                                    resolvedXpData = JSONObject(resolvedXpData.toString()).apply {
                                        put("selectedLifeAreaId", matched.optString("lifeAreaId"))
                                        put("lifeAreaName", matched.optString("name", "Life Area"))
                                        put("accentColorArgb", matched.optInt("colorArgb", -15426305))
                                        put("periodXp", matched.optInt("periodXp", 0))
                                        put("previousPeriodXp", matched.optInt("previousPeriodXp", 0))
                                        put("totalAllTimeXp", matched.optInt("totalAllTimeXp", 0))
                                        put("xpPerDay", matched.optDouble("xpPerDay", 0.0))
                                        put(
                                            "contributionPercent",
                                            matched.optDouble("contributionPercent", 0.0)
                                        )
                                        put(
                                            "focusMinutesInPeriod",
                                            matched.optInt("focusMinutesInPeriod", 0)
                                        )
                                        put("trendPoints", matched.optJSONArray("trendPoints"))
                                        put(
                                            "previousTrendPoints",
                                            matched.optJSONArray("previousTrendPoints")
                                        )
                                    }
                                    break
                                }
                            }
                        }
                    }

                    val accent = resolvedXpData.optInt("accentColorArgb", -15426305)
                    drawCardBackground(canvas, width, height, canvasScale, accent, -16463632)
                    val pad = canvasScale * 14f
                    var areaName = resolvedXpData.optString("lifeAreaName", "Life Area XP")
                    val periodLabel = resolvedXpData.optString("periodLabel", "This Month")
                    val periodXp = resolvedXpData.optInt("periodXp", 0)
                    val totalXp = resolvedXpData.optInt("totalAllTimeXp", 0)
                    val xpPerDay = resolvedXpData.optDouble("xpPerDay", 0.0)
                    val contribution = resolvedXpData.optDouble("contributionPercent", 0.0).roundToInt()
                    val focusMinutes = resolvedXpData.optInt(
                        "focusMinutesInPeriod",
                        0
                    )

                    val title = Paint(Paint.ANTI_ALIAS_FLAG)
                    title.color = Color.WHITE
                    title.textSize = canvasScale * 12.5f
                    title.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    // Names longer than the limit (14 compact, 22 otherwise) are cut to limit − 1
                    // characters plus an ellipsis. A 20-character name in compact mode becomes 13
                    // characters and "…".
                    var maxLabelLength = if (compact) 14 else 22
                    if (areaName.length > maxLabelLength) {
                        maxLabelLength--
                        areaName = areaName.take(maxLabelLength) + "\u2026"
                    }
                    canvas.drawText(
                        areaName,
                        pad,
                        canvasScale * 12f + pad,
                        title
                    )

                    if (!compact) {
                        val periodPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        periodPaint.color = withAlpha(Color.WHITE, 175)
                        periodPaint.textSize = canvasScale * 9.5f
                        periodPaint.textAlign = Paint.Align.RIGHT
                        periodPaint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                        canvas.drawText(
                            periodLabel,
                            width - pad,
                            canvasScale * 11f + pad,
                            periodPaint
                        )
                    }

                    val xpTotalPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    xpTotalPaint.color = Color.WHITE
                    xpTotalPaint.textSize = (if (compact) 20f else 25f) * canvasScale
                    xpTotalPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    canvas.drawText(
                        String.format("%,d", periodXp) + " XP",
                        pad,
                        canvasScale * 38f + pad,
                        xpTotalPaint
                    )

                    val graphTop = canvasScale * 48f + pad
                    val footerHeight = if (isWide) {
                        42f * canvasScale
                    } else {
                        canvasScale * 18f
                    }
                    val graphBottom = height - pad - footerHeight
                    // Regular (non-compact, non-wide) cards draw the graph in the right half
                    // beside the totals. Other sizes use the full width, with wide cards leaving
                    // 42 dp for the metric footer.
                    val graphLeft = if (!compact && !isWide) 0.48f * width else pad
                    val graphRight = width - pad
                    // The chart is drawn only if it gets more than 16 dp of height and 20 dp of
                    // width; otherwise this block is skipped and only the text appears.
                    if (graphBottom > canvasScale * 16f + graphTop && graphRight > canvasScale * 20f + graphLeft) {
                        val trendPoints = resolvedXpData.optJSONArray("trendPoints")
                        val previousPoints = resolvedXpData.optJSONArray("previousTrendPoints")
                        val graph = RectF(graphLeft, graphTop, graphRight, graphBottom)
                        var current = toFloatList(trendPoints)
                        val previous = toFloatList(previousPoints)
                        // Fewer than two current points become five zeros, which draw as a flat
                        // line near the bottom.
                        if (current.size < 2) {
                            current = listOf(0f, 0f, 0f, 0f, 0f)
                        }
                        // maxValue starts at 1, so all-zero data does not divide by zero and
                        // values below 1 are not stretched to full height. Previous-period points
                        // count toward the scale, so both curves share one axis.
                        var maxValue = 1f
                        for (value in current) {
                            if (value > maxValue) {
                                maxValue = value
                            }
                        }
                        for (value in previous) {
                            if (value > maxValue) {
                                maxValue = value
                            }
                        }

                        fun chartPoint(
                            chartRect: RectF,
                            index: Int,
                            count: Int,
                            value: Float
                        ): Pair<Float, Float> {
                            val left = chartRect.left
                            val xRatio = index.toFloat() / Math.max(1, count - 1)
                            val x = chartRect.width() * xRatio + left
                            val normalized = (value / maxValue).coerceIn(0.0f, 1.0f)
                            val top = chartRect.top
                            // Values map into the middle 84% of the chart height. For example,
                            // with maxValue 4, a value of 4 sits 8% below the top and 0 sits 8%
                            // above the bottom.
                            val y = (1.0f - (normalized * 0.84f + 0.08f)) * chartRect.height() + top
                            return Pair(x, y)
                        }

                        // The previous period is drawn behind as a faint curve only when it has at
                        // least two points and at least one is positive.
                        if (previous.size >= 2 && previous.any { it > 0f }) {
                            val previousPath = Path()
                            val start = chartPoint(graph, 0, previous.size, previous[0])
                            previousPath.moveTo(start.first, start.second)
                            for (index in 0 until previous.size - 1) {
                                val (x1, y1) = chartPoint(graph, index, previous.size, previous[index])
                                val (x2, y2) = chartPoint(graph, index + 1, previous.size, previous[index + 1])
                                // Both control points share the segment's horizontal midpoint, so
                                // each segment leaves and enters its points horizontally, giving a
                                // smooth curve with no overshoot in x.
                                val midX = (x2 + x1) * 0.5f
                                previousPath.cubicTo(midX, y1, midX, y2, x2, y2)
                            }
                            val previousPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                            previousPaint.style = Paint.Style.STROKE
                            previousPaint.strokeWidth = canvasScale * 1.2f
                            previousPaint.color = withAlpha(Color.WHITE, 65)
                            canvas.drawPath(previousPath, previousPaint)
                        }

                        val linePath = Path()
                        val firstPoint = chartPoint(graph, 0, current.size, current[0])
                        linePath.moveTo(firstPoint.first, firstPoint.second)
                        for (index in 0 until current.size - 1) {
                            val (x1, y1) = chartPoint(graph, index, current.size, current[index])
                            val (x2, y2) = chartPoint(graph, index + 1, current.size, current[index + 1])
                            val midX = (x2 + x1) * 0.5f
                            linePath.cubicTo(midX, y1, midX, y2, x2, y2)
                        }

                        // The fill copies the line path and closes it along the chart's bottom
                        // edge. The line's last point is already at graph.right, so the closing
                        // edges are vertical and horizontal.
                        val fillPath = Path(linePath).apply {
                            lineTo(graph.right, graph.bottom)
                            lineTo(graph.left, graph.bottom)
                            close()
                        }

                        val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        fillPaint.shader = LinearGradient(
                            0f,
                            graph.top,
                            0f,
                            graph.bottom,
                            intArrayOf(
                                withAlpha(-16463632, 105),
                                withAlpha(accent, 32),
                                withAlpha(accent, 0)
                            ),
                            floatArrayOf(0f, 0.6f, 1f),
                            Shader.TileMode.CLAMP
                        )
                        canvas.drawPath(fillPath, fillPaint)

                        val primaryLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        primaryLinePaint.style = Paint.Style.STROKE
                        primaryLinePaint.strokeWidth = canvasScale * 2.1f
                        primaryLinePaint.strokeCap = Paint.Cap.ROUND
                        primaryLinePaint.shader = LinearGradient(
                            graph.left,
                            0f,
                            graph.right,
                            0f,
                            accent,
                            -16463632,
                            Shader.TileMode.CLAMP
                        )
                        canvas.drawPath(linePath, primaryLinePaint)
                    }

                    val xpPerDayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    xpPerDayPaint.color = withAlpha(Color.WHITE, 185)
                    xpPerDayPaint.textSize = canvasScale * 9.5f
                    xpPerDayPaint.typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                    // Minutes of 60 or more show as hours and minutes, so 135 becomes "2h 15m".
                    // String.format elsewhere uses the default locale for grouping and decimals.
                    val focusValue = if (focusMinutes >= 60) {
                        "${focusMinutes / 60}h ${focusMinutes % 60}m"
                    } else {
                        "${focusMinutes}m"
                    }

                    // The footer has three layouts: compact shows XP/day and contribution on one
                    // line; wide shows four labelled columns of equal width; regular shows all
                    // four values in one dot-separated line.
                    if (compact) {
                        canvas.drawText(
                            String.format("%.1f XP/d \u00b7 %d%%", xpPerDay, contribution),
                            pad,
                            height - pad,
                            xpPerDayPaint
                        )
                    } else if (isWide) {
                        val topY = height - pad - canvasScale * 6f
                        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        labelPaint.color = withAlpha(Color.WHITE, 130)
                        labelPaint.textSize = 8.5f * canvasScale
                        val metrics = listOf(
                            "Total XP" to String.format("%,d", totalXp),
                            "XP/day" to String.format("%.1f", xpPerDay),
                            "Contrib %" to "${contribution}%",
                            "Focus Time" to focusValue
                        )
                        val columnWidth = (width - 2f * pad) / metrics.size
                        metrics.forEachIndexed { index, (topLabel, bottomValue) ->
                            val x = index * columnWidth + pad
                            canvas.drawText(
                                topLabel,
                                x,
                                topY - canvasScale * 13f,
                                labelPaint
                            )
                            canvas.drawText(
                                bottomValue,
                                x,
                                topY,
                                xpPerDayPaint
                            )
                        }
                    } else {
                        canvas.drawText(
                            "Total ${String.format("%,d", totalXp)} \u00b7 ${String.format("%.1f", xpPerDay)}/d \u00b7 ${contribution}% \u00b7 ${focusValue}",
                            pad,
                            height - pad,
                            xpPerDayPaint
                        )
                    }
                }
                "new_task" -> {
                    // The four quick-action kinds differ only in label, subtitle, accent pair and
                    // icon type; the layout comes from drawIconCard.
                    drawIconCard(canvas, widthPx.toFloat(), heightPx.toFloat(), canvasScale, compact, "New Task", "Add task with due date & XP", -43218, -32683, "task")
                }
                "new_goal" -> {
                    drawIconCard(canvas, widthPx.toFloat(), heightPx.toFloat(), canvasScale, compact, "New Goal", "Define target & milestones", -7651841, -4685057, "goal")
                }
                "new_activity" -> {
                    drawIconCard(canvas, widthPx.toFloat(), heightPx.toFloat(), canvasScale, compact, "New Activity", "Track habit or protocol", -43218, -27392, "activity")
                }
                "new_note" -> {
                    drawIconCard(canvas, widthPx.toFloat(), heightPx.toFloat(), canvasScale, compact, "New Note", "Quick capture idea or note", -52907, -38005, "note")
                }
                "goal_progress" -> {
                    val width = widthPx.toFloat()
                    val height = heightPx.toFloat()
                    var goalData = widgetData.optJSONObject("goalProgress") ?: JSONObject()
                    drawCardBackground(canvas, width, height, canvasScale, -7651841, -43218)
                    // A matching selected goal replaces goalData with a new object holding only
                    // the five fields copied here, with their own defaults. The background is
                    // already drawn and does not depend on the goal.
                    val selectedGoalId = interactiveState.optString("goalId", "")
                    if (selectedGoalId.isNotBlank()) {
                        val options = goalData.optJSONArray("availableGoals")
                        if (options != null) {
                            for (index in 0 until options.length()) {
                                val selected = options.optJSONObject(index)
                                if (selected != null && selected.optString("goalId") == selectedGoalId) {
                                    goalData = JSONObject().apply {
                                        put("goalId", selected.optString("goalId"))
                                        put("goalTitle", selected.optString("title", "Goal"))
                                        put("progressRatio", selected.optDouble("progressRatio", 0.0))
                                        put("percentage", selected.optInt("percentage", 0))
                                        put("dueLabel", selected.optString("dueLabel", "Active goal"))
                                    }
                                    break
                                }
                            }
                        }
                    }

                    // Percentage and ratio are read and clamped separately, so the text and the
                    // bar can disagree if the data does.
                    val percentage = goalData.optInt("percentage", 0).coerceIn(0, 100)
                    val progressRatio = goalData.optDouble("progressRatio", 0.0).toFloat().coerceIn(0f, 1f)
                    var goalTitle = goalData.optString("goalTitle", "No active goals")
                    val goalDueLabel = goalData.optString("dueLabel", "Tap to create a goal")
                    if (!compact) {
                        // Non-compact cards append the due label to the title before truncation,
                        // so the combined text is what gets cut to 34 characters.
                        goalTitle = "$goalTitle - $goalDueLabel"
                    }
                    // Because the bitmap height is the clamped dp height times canvasScale,
                    // layoutScale is effectively that height divided by 135 dp, capped at 1. For
                    // example, 120 dp gives about 0.89, which keeps the 14 dp inset.
                    val layoutScale = Math.min(1f, height / (canvasScale * 135f))
                    val leftInset = (if (layoutScale < 0.85f) 10f else 14f) * canvasScale

                    val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    labelPaint.color = Color.WHITE
                    labelPaint.textSize = canvasScale * 12.5f * layoutScale
                    labelPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    val topY = canvasScale * 12f * layoutScale + leftInset
                    canvas.drawText("Goal Progress", leftInset, topY, labelPaint)

                    val pctPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    pctPaint.color = Color.WHITE
                    pctPaint.textSize = (if (compact) 22f else 28f) * canvasScale * layoutScale
                    pctPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    val percentY = (if (compact) 26f else 32f) * canvasScale * layoutScale + topY
                    canvas.drawText(
                        "$percentage%",
                        leftInset,
                        percentY,
                        pctPaint
                    )

                    val progressTop = canvasScale * 8f * layoutScale + percentY
                    drawProgressBar(
                        canvas,
                        leftInset,
                        progressTop,
                        width - 2f * leftInset,
                        (if (layoutScale < 0.85f) 5f else 7f) * canvasScale,
                        canvasScale,
                        progressRatio,
                        -7651841,
                        -32683
                    )

                    // The subtitle line is drawn only if at least 20 dp remain below the top of
                    // the progress bar.
                    if (height >= canvasScale * 20f + progressTop) {
                        val subPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        subPaint.color = withAlpha(Color.WHITE, 190)
                        subPaint.textSize = canvasScale * 10.5f * layoutScale
                        var maxTitleLength = if (compact) 18 else 34
                        if (goalTitle.length > maxTitleLength) {
                            maxTitleLength--
                            goalTitle = goalTitle.take(maxTitleLength) + "\u2026"
                        }
                        canvas.drawText(
                            goalTitle,
                            leftInset,
                            canvasScale * 18f * layoutScale + progressTop,
                            subPaint
                        )
                    }
                }
                "task_progress" -> {
                    val width = widthPx.toFloat()
                    val height = heightPx.toFloat()
                    val taskData = widgetData.optJSONObject("taskProgress") ?: JSONObject()
                    drawCardBackground(canvas, width, height, canvasScale, -43218, -2541536)
                    // Scope comes from interactiveState first, then the data's own scope, then
                    // "today". Only "week" selects weekly counts. Each count falls back to the
                    // generic completedCount or totalCount.
                    val isWeek = interactiveState.optString("taskScope", taskData.optString("scope", "today")) == "week"
                    val completed = if (isWeek) {
                        taskData.optInt("weekCompletedCount", taskData.optInt("completedCount", 0))
                    } else {
                        taskData.optInt("todayCompletedCount", taskData.optInt("completedCount", 0))
                    }
                    val total = if (isWeek) {
                        taskData.optInt("weekTotalCount", taskData.optInt("totalCount", 0))
                    } else {
                        taskData.optInt("todayTotalCount", taskData.optInt("totalCount", 0))
                    }
                    // No tasks gives 0% and an empty bar. Otherwise the percentage is rounded and
                    // clamped. For example, 3 of 8 gives 37.5, which rounds to 38. More completed
                    // than total still caps at 100.
                    val pct = if (total <= 0) {
                        0
                    } else {
                        (completed * 100f / total).roundToInt().coerceIn(0, 100)
                    }
                    val progressRatio = if (total <= 0) 0f else (completed.toFloat() / total).coerceIn(0f, 1f)
                    val layoutScale = Math.min(1f, height / (canvasScale * 135f))
                    val left = (if (layoutScale < 0.85f) 10f else 14f) * canvasScale
                    val title = if (isWeek) "This Week" else "Today's Tasks"
                    val subtitle = if (total <= 0) {
                        if (isWeek) "No tasks due this week" else "No tasks due today"
                    } else {
                        "$completed of $total completed"
                    }

                    val titlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    titlePaint.color = Color.WHITE
                    titlePaint.textSize = canvasScale * 12.5f * layoutScale
                    titlePaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    val textY = canvasScale * 12f * layoutScale + left
                    canvas.drawText(title, left, textY, titlePaint)

                    val percentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    percentPaint.color = Color.WHITE
                    percentPaint.textSize = (if (compact) 22f else 28f) * canvasScale * layoutScale
                    percentPaint.typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
                    val percentY = (if (compact) 26f else 32f) * canvasScale * layoutScale + textY
                    canvas.drawText(
                        "$pct%",
                        left,
                        percentY,
                        percentPaint
                    )

                    val progressTop = canvasScale * 8f * layoutScale + percentY
                    drawProgressBar(
                        canvas,
                        left,
                        progressTop,
                        width - 2f * left,
                        (if (layoutScale < 0.85f) 5f else 7f) * canvasScale,
                        canvasScale,
                        progressRatio,
                        -43218,
                        -32683
                    )

                    if (height >= canvasScale * 20f + progressTop) {
                        val subPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        subPaint.color = withAlpha(Color.WHITE, 185)
                        subPaint.textSize = canvasScale * 10.5f * layoutScale
                        canvas.drawText(
                            subtitle,
                            left,
                            canvasScale * 18f * layoutScale + progressTop,
                            subPaint
                        )
                    }
                }
                "focus_timer" -> {
                    val width = widthPx.toFloat()
                    val height = heightPx.toFloat()
                    val focus = widgetData.optJSONObject("focusTimer") ?: JSONObject()
                    drawCardBackground(canvas, width, height, canvasScale, -2541536, -16463632)
                    val pad = canvasScale * 14f
                    val status = focus.optString("status", "idle")
                    // Target duration defaults to 1500 seconds and is never below 60. Start and
                    // pause times count as 0 when missing or JSON null.
                    val targetSeconds = focus.optInt("targetDurationSeconds", 25 * 60).coerceAtLeast(60)
                    val now = System.currentTimeMillis()
                    val startedAt = if (focus.has("startedAtEpochMs") && !focus.isNull("startedAtEpochMs")) {
                        focus.optLong("startedAtEpochMs", 0L)
                    } else {
                        0L
                    }
                    val pausedAt = if (focus.has("pausedAtEpochMs") && !focus.isNull("pausedAtEpochMs")) {
                        focus.optLong("pausedAtEpochMs", 0L)
                    } else {
                        0L
                    }
                    val totalPausedMs = focus.optLong("totalPausedMs", 0L)
                    // Progress is 0 unless the status is running or paused with a positive start
                    // time. For example, a timer started 10 minutes ago with 2 minutes paused and
                    // a 25-minute target gives 8/25 = 0.32.
                    val progress = if (status != "running" && status != "paused" || startedAt <= 0L) {
                        0f
                    } else {
                        // A paused timer measures up to its pause time, so its bar stays still; a
                        // running timer measures to the current clock. The elapsed time is never
                        // negative.
                        val endAt = if (status == "paused" && pausedAt > 0L) pausedAt else now
                        val elapsedMs = (endAt - startedAt - totalPausedMs).coerceAtLeast(0L)
                        (elapsedMs / 1000f / targetSeconds).coerceIn(0f, 1f)
                    }

                    // The focus widget draws only the background and this bar along its bottom
                    // edge; no text is drawn.
                    drawProgressBar(
                        canvas,
                        pad,
                        height - pad - canvasScale * 6f,
                        width - 2f * pad,
                        canvasScale * 5f,
                        canvasScale,
                        progress,
                        -43218,
                        -16463632
                    )
                }
            }

            // An unrecognised widgetKind matches no case, so the bitmap is returned fully
            // transparent.
            return bitmap
        }
    }

    open fun isAvailable(): Boolean {
        throw NullPointerException()
    }

    /**
     * Forwards to buildClient, casting both listeners to ConnectionListener. A non-null argument
     * that does not implement it makes the cast throw ClassCastException before buildClient runs.
     */
    open fun createClient(
        context: Context,
        looper: Looper,
        options: ClientSettings,
        extra: Any?,
        first: ConnectionCallbacks?,
        second: ConnectionFailedListener?
    ): ApiClient = buildClient(
        context = context,
        looper = looper,
        options = options,
        extra = extra,
        first = first as ConnectionListener?,
        second = second as ConnectionListener?
    )

    /**
     * The base implementation throws UnsupportedOperationException, so createClient works only in
     * subclasses that override this method.
     */
    open fun buildClient(
        context: Context,
        looper: Looper,
        options: ClientSettings,
        extra: Any?,
        first: ConnectionListener?,
        second: ConnectionListener?
    ): ApiClient = throw UnsupportedOperationException("buildClient must be implemented")
}
