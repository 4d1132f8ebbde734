package unnamed

/** A failure the store reported, with its error. */
class StoreFailureException(val error: ErrorDetails) : Exception(error.message)
