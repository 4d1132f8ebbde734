package unnamed

/** The outcome of an offer to a closed channel, with the cause it was closed with, if any. */
class ClosedResult(val cause: Throwable?) : ChannelFailed()
