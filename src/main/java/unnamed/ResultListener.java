package unnamed;

import java.util.List;

public interface ResultListener {
    /**
     * Receives a result together with an untyped list.
     */
    void deliver(ud result, List list);
}
