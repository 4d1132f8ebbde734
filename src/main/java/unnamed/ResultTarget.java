package unnamed;

/** Where a ResultForwarder sends the results of its registry. */
public interface ResultTarget {
    void onResult(Object first, Object second);
}
