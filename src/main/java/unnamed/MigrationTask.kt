package unnamed

/**
 * A store's first-read step; kind 5 runs the migrations (each a suspend function from the data to
 * the migrated data) in order. The null argument is an unused slot.
 */
class MigrationTask(private val migrations: List<*>, unused: Any?, private val kind: Int) : suspend (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(data: Any?): Any? {
        var migrated = data
        for (migration in migrations) {
            migrated = (migration as suspend (Any?) -> Any?).invoke(migrated)
        }
        return migrated
    }
}
