package unnamed;

import java.util.concurrent.Future;

/**
 * A future whose completion is observed by the tasks scheduled on it.
 */
public interface ObservableFuture<V> extends Future<V> {
}
