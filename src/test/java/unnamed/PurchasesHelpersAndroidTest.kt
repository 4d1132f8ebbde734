/*
 * Exercises the PurchasesHelpers companion functions under Robolectric with native graphics.
 * renderWidgetBitmap draws each widget kind from JSON data and widget configuration, and
 * blendColors and withAlpha combine ARGB ints. bundleOf and createSavedState build bundles and
 * saved state, and applyExifOrientation mirrors bitmaps. createClient is also checked to hand its
 * listener arguments to the overridable buildClient.
 */
package unnamed

import unnamed.PurchasesHelpers.Companion as PH
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.Size
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PurchasesHelpersAndroidTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The height is fixed at 200 dp; data and config are parsed into JSONObjects before the call.
     */
    private fun render(kind: String, data: String = "{}", config: String = "{}", widthDp: Int = 200) =
        PH.renderWidgetBitmap(context, kind, widthDp, 200, JSONObject(data), JSONObject(config))

    @Test
    fun renderWidgetBitmapDrawsEachKind() {
        val kinds = listOf("streak_bars", "streak_grid", "life_area_xp", "new_task", "new_goal", "new_activity",
            "new_note", "goal_progress", "task_progress", "focus_timer")
        for (kind in kinds) {
            // Density is at least 1.5, so 200 dp is 300 px; the card leaves its rounded corner clear.
            val bitmap = render(kind)
            assertEquals(kind, 300, bitmap.width)
            assertEquals(kind, 0, Color.alpha(bitmap.getPixel(0, 0)))
            assertEquals(kind, 255, Color.alpha(bitmap.getPixel(150, 150)))
        }
        val blank = render("unknown")
        assertEquals(0, Color.alpha(blank.getPixel(150, 150)))
        // The width is capped: 1000 dp would exceed 1500 px at the density above, yet the bitmap
        // is only 900 px wide.
        assertEquals(900, render("new_note", widthDp = 1000).width)
    }

    @Test
    fun renderWidgetBitmapFollowsDataAndSelection() {
        val none = render("task_progress", """{"taskProgress":{"completedCount":0,"totalCount":8}}""")
        val done = render("task_progress", """{"taskProgress":{"completedCount":8,"totalCount":8}}""")
        // Completion counts change the drawing: 0 of 8 and 8 of 8 give different bitmaps.
        assertFalse(none.sameAs(done))
        // The widget's chosen scope overrides the stored one and picks the week counts.
        val stored = render("task_progress", """{"taskProgress":{"scope":"week","weekCompletedCount":0,"weekTotalCount":8}}""")
        val chosen = render("task_progress", """{"taskProgress":{"weekCompletedCount":0,"weekTotalCount":8,"completedCount":8,"totalCount":8}}""",
            """{"taskScope":"week"}""")
        assertTrue(stored.sameAs(chosen))
        val goals = """{"goalProgress":{"progressRatio":0,"availableGoals":[{"goalId":"g","progressRatio":1}]}}"""
        // A goalId in the config selects that entry from availableGoals, so its ratio of 1 is
        // drawn instead of the top-level 0.
        assertFalse(render("goal_progress", goals).sameAs(render("goal_progress", goals, """{"goalId":"g"}""")))
    }

    @Test
    fun blendColorsAndWithAlpha() {
        val blended = PH.blendColors(Color.argb(0, 0, 0, 200), Color.rgb(255, 100, 0), 0.28f)
        // Each channel moves 0.28 of the way from the first colour to the second. Red is 255*0.28
        // = 71.4, giving 71; green is 100*0.28 = 28; blue is 200*0.72 = 144. The alpha comes out
        // 255 even though the first colour's alpha is 0.
        assertEquals(Color.argb(255, 71, 28, 144), blended)
        // A ratio of 3 acts like 1 and yields the second colour unchanged.
        assertEquals(Color.rgb(255, 100, 0), PH.blendColors(0, Color.rgb(255, 100, 0), 3f))
        // withAlpha replaces the top byte: -1 is opaque white and 24 is 0x18, while 300 is held to
        // 255.
        assertEquals(0x18FFFFFF, PH.withAlpha(-1, 24))
        assertEquals(0xFF123456.toInt(), PH.withAlpha(0x00123456, 300))
    }

    @Test
    fun bundleOfStoresByType() {
        val bundle = PH.bundleOf("n" to null, "i" to 3, "s" to "text", "a" to arrayOf("x"),
            "size" to Size(1, 2), "list" to arrayListOf(1))
        assertNull(bundle.getString("n"))
        assertEquals(3, bundle.getInt("i"))
        assertEquals("text", bundle.getCharSequence("s"))
        assertEquals("x", bundle.getStringArray("a")!![0])
        assertEquals(Size(1, 2), bundle.getSize("size"))
        assertEquals(arrayListOf(1), bundle.getSerializable("list"))
        // An array whose component type is Object is rejected with a message naming the type and
        // key, and so is a value of an unsupported type.
        val array = assertThrows(IllegalArgumentException::class.java) { PH.bundleOf("k" to arrayOf<Any>("x")) }
        assertEquals("Illegal value array type java.lang.Object for key \"k\"", array.message)
        assertThrows(IllegalArgumentException::class.java) { PH.bundleOf("k" to Any()) }
    }

    @Test
    fun createSavedStatePrefersRestoredState() {
        val restored = Bundle().apply { putString("a", "restored") }
        val defaults = Bundle().apply { putString("a", "default") }
        // The restored bundle wins over the defaults, the defaults are used when nothing was
        // restored, and with neither the store is empty.
        assertEquals(mapOf("a" to "restored"), PH.createSavedState(restored, defaults).store.values)
        assertEquals(mapOf("a" to "default"), PH.createSavedState(null, defaults).store.values)
        assertTrue(PH.createSavedState(null, null).store.values.isEmpty())
    }

    @Test
    fun applyExifOrientationMirrors() {
        fun marked() = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply { setPixel(0, 0, Color.RED) }
        val source = marked()
        // Orientation 2 mirrors left to right, moving the red pixel at 0,0 of the 4x2 bitmap to
        // 3,0. It returns a new bitmap and recycles the source.
        val mirrored = PH.applyExifOrientation(source, 2)!!
        assertEquals(Color.RED, mirrored.getPixel(3, 0))
        assertTrue(source.isRecycled)
        // Orientation 4 mirrors top to bottom, moving the red pixel to 0,1.
        assertEquals(Color.RED, PH.applyExifOrientation(marked(), 4)!!.getPixel(0, 1))
        val upright = marked()
        // Orientations 6 and 42 return the very same bitmap, and null input gives null.
        assertSame(upright, PH.applyExifOrientation(upright, 6))
        assertSame(upright, PH.applyExifOrientation(upright, 42))
        assertNull(PH.applyExifOrientation(null, 2))
    }

    private class Listener : ConnectionCallbacks, ConnectionFailedListener, ConnectionListener

    private class Client : ApiClient {
        override fun requiresSignIn() = false
        override fun getRemoteService(accountAccessor: Any?, scopes: Set<*>?) {}
        override fun getConnectionlessScopes(): Set<*> = emptySet<Any>()
        override fun disconnect(reason: String?) {}
    }

    @Test
    fun createClientPassesListenersToBuildClient() {
        val looper = Looper.getMainLooper()
        val listener = Listener()
        val client = Client()
        var received: List<Any?> = emptyList()
        val helper = object : PurchasesHelpers() {
            override fun buildClient(context: android.content.Context, looper: Looper, options: ClientSettings, extra: Any?,
                first: ConnectionListener?, second: ConnectionListener?): ApiClient {
                received = listOf(first, second)
                return client
            }
        }
        // The listener and the null given to createClient arrive as buildClient's first and second
        // listeners, and buildClient's result is returned.
        assertSame(client, helper.createClient(context, looper, ClientSettings(), null, listener, null))
        assertEquals(listOf(listener, null), received)
        val notListener = object : ConnectionCallbacks {}
        // Callbacks that are not also a ConnectionListener make createClient fail with a
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { helper.createClient(context, looper, ClientSettings(), null, notListener, null) }
        // Without an override, buildClient throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException::class.java) {
            object : PurchasesHelpers() {}.createClient(context, looper, ClientSettings(), null, null, null)
        }
    }
}
