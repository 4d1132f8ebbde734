package unnamed

import kotlinx.coroutines.channels.BufferOverflow

/** What a full buffer does with a new value: SUSPEND, DROP_OLDEST or DROP_LATEST. */
typealias OverflowStrategy = BufferOverflow
