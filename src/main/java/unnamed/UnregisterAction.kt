package unnamed

/** Unregisters the forwarder from the source's registry. */
class UnregisterAction(private val source: ActivityCallbackSource, private val forwarder: ChannelForwarder) : () -> Unit {
    override fun invoke() {
        source.registry.unregister(forwarder)
    }
}
