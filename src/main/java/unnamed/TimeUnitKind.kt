package unnamed

import java.util.concurrent.TimeUnit

/** Time units from the finest to the coarsest. The ordinals are relied on. */
typealias TimeUnitKind = TimeUnit
