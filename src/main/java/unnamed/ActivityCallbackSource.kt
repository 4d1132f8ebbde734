package unnamed

/** The source of an activity's callbacks: its registry. */
class ActivityCallbackSource(val registry: CallbackRegistry)
