package unnamed

/** Joins another user id to the current user; fails with a StoreFailureException. */
interface IdentityAliaser {
    suspend fun alias(newUserId: String)
}
