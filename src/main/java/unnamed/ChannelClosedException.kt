package unnamed

import kotlinx.coroutines.channels.ClosedSendChannelException

/** Thrown when a message is sent to a channel that was closed without a cause. */
typealias ChannelClosedException = ClosedSendChannelException
