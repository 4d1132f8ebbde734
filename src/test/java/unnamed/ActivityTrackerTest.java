/*
 * Checks, under Robolectric, that a lifecycle callback registered on the application keeps
 * ActivityTracker.activities in step with activity visibility. An activity is expected to be added
 * as a weak reference once started and removed once stopped. registerActivity is expected to keep
 * one entry per activity and to drop entries whose referent is gone.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    @Before
    public void setUp() {
        // The list is read through the class, so it is emptied before each test; otherwise entries
        // left by an earlier test would change the sizes asserted here.
        ActivityTracker.activities.clear();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityVisibilityTracker());
    }

    @Test
    public void startedActivitiesAreTrackedUntilStopped() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        assertEquals(1, ActivityTracker.activities.size());
        assertSame(controller.get(), ((WeakReference) ActivityTracker.activities.get(0)).get());
        controller.stop();
        assertEquals(0, ActivityTracker.activities.size());
    }

    @Test
    public void registeringAgainReplacesTheEntryAndDropsClearedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A cleared reference is seeded first, so a size of 1 after two registrations shows both
        // that the duplicate was replaced and that the dead entry was pruned.
        ActivityTracker.activities.add(new WeakReference<Activity>(null));
        ActivityTracker.INSTANCE.registerActivity(activity);
        ActivityTracker.INSTANCE.registerActivity(activity);
        assertEquals(1, ActivityTracker.activities.size());
    }
}
