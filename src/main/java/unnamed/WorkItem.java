package unnamed;

/** One piece of work in a WorkQueue. */
public interface WorkItem {
    void run();
}
