/*
 * Forwards activity start and stop callbacks to the shared ActivityTracker, registering each
 * started activity and unregistering each stopped one; getClass() throws on a null activity.
 */
package unnamed;

import android.app.Activity;

public final class ActivityVisibilityTracker implements ActivityStateListener {

    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass();
        ActivityTracker.INSTANCE.registerActivity(activity);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass();
        ActivityTracker.INSTANCE.unregisterActivity(activity);
    }
}
