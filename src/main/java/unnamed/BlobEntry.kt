package unnamed

/** An entry of a committed topic; pending while its prefetch blob blobId has to be fetched before use. */
data class BlobEntry(val blobId: String?, val pending: Boolean)
