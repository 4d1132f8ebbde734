package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One run of a TaskLoader's work. status: 1 pending, 2 running, 3 finished. When the work is
 * done, its result goes to the loader through TaskRunnable kind 4.
 */
public final class LoadTask implements Runnable {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final TaskLoader loader;
    public volatile int status = 1;

    public LoadTask(TaskLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        new TaskRunnable(4, loader.work.invoke(), this).run();
    }
}
