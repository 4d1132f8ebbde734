/*
 * Robolectric tests for main-looper handlers and dispatchers, stores built by DatabaseHolder, and
 * a flow of activity callbacks. A DatabaseHolder takes a store name, a factory of migrations
 * called with a Context, and a TaskScope whose Job the tests cancel, fail or complete to check
 * what reads and updates do afterwards. Robolectric's main looper is paused, so posted work runs
 * only when idle() is called.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import java.util.function.Consumer
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class StoreAndLooperTest {
    private val app: Context = RuntimeEnvironment.getApplication()

    @Test
    fun mainLooperHandlerIsAsyncAndDispatches() {
        // Messages sent through this handler are marked asynchronous.
        val handler = ChoreographerHolder.createHandler(Looper.getMainLooper())
        assertSame(Looper.getMainLooper(), handler.looper)
        val message = handler.obtainMessage()
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)
        assertSame(Looper.getMainLooper(), LooperDispatcher.DEFAULT.looper)

        var ran = false
        // The dispatcher posts to the looper instead of running inline, so the block runs only
        // after idle().
        GlobalScope.launch(HandlerDispatcher(handler, false)) { ran = true }
        assertFalse(ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    /**
     * A holder with no migrations and its own Job.
     */
    private fun holder(name: String, job: Job = Job()) =
        DatabaseHolder(name, { _: Context -> emptyList<Any?>() }, TaskScope(job + Dispatchers.IO))

    private fun handle(holder: DatabaseHolder) = holder.get(app, null) as StoreHandle

    @Test
    fun holderBuildsOneStorePerHolderAndUpdatesPersist() = runBlocking {
        val seen = ArrayList<Context>()
        val job = Job()
        // Idempotent migration: it adds "migrated" once and returns the snapshot unchanged when
        // the key is already there.
        val migrate: suspend (Any?) -> Any? = {
            val old = it as StateSnapshot
            if (old["migrated"] != null) old else StateSnapshot(LinkedHashMap(old.asMap() + ("migrated" to true)), true)
        }
        // seen records which Context the migration factory receives.
        val holder = DatabaseHolder("settings", { ctx: Context -> seen += ctx; listOf(migrate) }, TaskScope(job + Dispatchers.IO))
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Asked with an activity, the holder builds its store from the application context, called
        // once, and returns the same store for later gets.
        val store = holder.get(activity, null) as StoreHandle
        assertSame(store, holder.get(app, null))
        assertNotSame(store, handle(holder("other")))
        assertEquals(listOf(app), seen)

        val updated = store.updateData { StateSnapshot(LinkedHashMap((it as StateSnapshot).asMap() + ("count" to 1)), false) } as StateSnapshot
        // Snapshots returned by updateData are read-only, while edit works on a mutable copy.
        assertThrows(IllegalStateException::class.java) { updated["count"] = 2 }
        val edited = store.edit { it["name"] = "dark"; it } as StateSnapshot
        assertEquals(mapOf("migrated" to true, "count" to 1, "name" to "dark"), edited.asMap())
        assertEquals(edited, store.data.first())
        // Ending the Job closes the store before a second holder opens the same name.
        job.cancel()
        job.join()
        // A new holder on the same file reads what was written; the migration keeps migrated data.
        val reopened = DatabaseHolder("settings", { _: Context -> listOf(migrate) }, TaskScope(Job() + Dispatchers.IO))
        assertEquals(edited, handle(reopened).data.first())
    }

    @Test
    fun unreadableFileFailsDataWhileAnEndedStoreGivesNothing() = runBlocking {
        File(app.filesDir, "datastore").mkdirs()
        // Store files live under filesDir/datastore with a .preferences suffix; unreadable content
        // makes the first read throw IOException.
        File(app.filesDir, "datastore/broken.preferences").writeText("not a snapshot")
        assertThrows(IOException::class.java) { runBlocking { handle(holder("broken")).data.first() } }

        val job = Job()
        val ended = handle(holder("ended", job))
        job.cancel()
        job.join()
        // Once its Job is cancelled, the store's data flow completes without emitting.
        assertEquals(emptyList<Any?>(), ended.data.toList())
    }

    @Test
    fun updatesToAClosedStoreFailWithItsCause() {
        val failed = Job()
        val store = handle(holder("failed", failed))
        // A Job failed with a cause makes updates throw that cause, while a normally completed Job
        // gives ChannelClosedException.
        failed.completeExceptionally(IOException("disk gone"))
        val thrown = assertThrows(IOException::class.java) { runBlocking { store.updateData { it } } }
        assertEquals("disk gone", thrown.message)

        val finished = Job()
        val closed = handle(holder("finished", finished))
        finished.complete()
        assertThrows(ChannelClosedException::class.java) { runBlocking { closed.updateData { it } } }
    }

    @Test
    fun activityCallbacksFlowUntilCollectionEndsThenUnregister() = runBlocking {
        val registered = ArrayList<Consumer<Any?>>()
        // Registering delivers two values at once through the executor; unregister removes the
        // consumer.
        val registry = object : CallbackRegistry {
            override fun register(activity: Activity, executor: Executor, consumer: Consumer<Any?>) {
                registered += consumer
                executor.execute { consumer.accept("wide") }
                executor.execute { consumer.accept("narrow") }
            }

            override fun unregister(consumer: Consumer<Any?>) {
                registered -= consumer
            }
        }
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        val flow = ChannelFlowSpec(SuspendTask(ActivityCallbackSource(registry), activity, 9), EmptyCoroutineContext, -3, BufferOverflow.SUSPEND)
        // take(2) ends collection after two values, at which point the consumer is unregistered.
        assertEquals(listOf("wide", "narrow"), withTimeout(10_000) { flow.take(2).toList() })
        assertTrue(registered.isEmpty())
    }
}
