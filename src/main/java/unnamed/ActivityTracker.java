/*
 * Keeps a process-wide list of weak references to activities, so the list itself never keeps an
 * activity alive. registerActivity first removes the entries an ActivityMatcher in mode 1 selects,
 * then appends a new reference; unregisterActivity removes the entries mode 0 selects.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();
    public static final ArrayList activities = new ArrayList();

    public final synchronized void registerActivity(Activity activity) {
        ArrayList list = activities;
        CollectionsKt.removeAll(list, new ActivityMatcher(activity, 1));
        list.add(new WeakReference(activity));
    }

    public final synchronized void unregisterActivity(Activity activity) {
        CollectionsKt.removeAll(activities, new ActivityMatcher(activity, 0));
    }
}
