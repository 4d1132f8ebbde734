package unnamed

/** A purchase error: its code and message, and the message of the error underneath it, if any. */
data class ErrorDetails @JvmOverloads constructor(
    val code: ErrorCode,
    val message: String,
    val underlyingError: String? = null,
)
