package unnamed

/** Fetches a prefetch blob; true when it is there. */
interface BlobFetcher {
    suspend fun fetch(blobId: String): Boolean
}
