package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/**
 * The library's own future. A failure it holds can be read without calling get().
 */
public class InternalFuture<V> extends CompletableFuture<V> implements ObservableFuture<V> {
    /** The failure this future completed with, or null if it is not done, succeeded or was cancelled. */
    public final Throwable tryGetFailure() {
        if (!isCompletedExceptionally() || isCancelled()) {
            return null;
        }
        try {
            join();
            return null;
        } catch (CompletionException e) {
            return e.getCause();
        }
    }
}
