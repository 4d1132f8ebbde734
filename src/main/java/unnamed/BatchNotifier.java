package unnamed;

import java.util.List;

/** Hands batches of items to its listener; TaskRunnable2 kind 3 delivers one batch. */
public final class BatchNotifier {
    /** Receives one batch. */
    public interface Listener {
        void onBatch(List<?> batch);
    }

    public final Listener listener;

    public BatchNotifier(Listener listener) {
        this.listener = listener;
    }
}
