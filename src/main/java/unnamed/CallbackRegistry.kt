package unnamed

import android.app.Activity
import java.util.concurrent.Executor
import java.util.function.Consumer

/** Registers consumers of an activity's values, called on the executor, until they are unregistered. */
interface CallbackRegistry {
    fun register(activity: Activity, executor: Executor, consumer: Consumer<Any?>)

    fun unregister(consumer: Consumer<Any?>)
}
