package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each result it is given to every handler registered so far. */
public final class ResultRegistry {
    private final List<ResultTarget> handlers = new CopyOnWriteArrayList<>();

    public void register(ResultTarget handler) {
        handlers.add(handler);
    }

    public void dispatch(Object first, Object second) {
        for (ResultTarget handler : handlers) {
            handler.onResult(first, second);
        }
    }
}
