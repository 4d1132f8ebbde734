// Stand-in for Sentry's named background task: runs the task and logs what it throws under the task's name.
package io.sentry.android.replay.util;

import android.util.Log;

public final class i implements Runnable {
    public final Runnable task;
    public final String name;

    public i(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable e) {
            Log.e("Sentry", "Failed to execute task " + name, e);
        }
    }
}
