package unnamed

/** A purchase error: its code and message. */
data class ErrorDetails(val code: ErrorCode, val message: String)
