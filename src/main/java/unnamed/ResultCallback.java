/*
 * Receives the outcome of an operation: onResult takes a result value and onError takes an error
 * value.
 */
package unnamed;

public interface ResultCallback {
    void onError(Object value);

    void onResult(Object value);
}
