package unnamed

/** The outcome of an offer that a channel did not take. */
open class ChannelFailed
