package unnamed;

/** Receives a result as two values. */
public interface ResultHandler {
    void onResult(Object first, Object second);
}
