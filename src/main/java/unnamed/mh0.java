package unnamed;

/**
 * Receives the outcome of a sign-in request as a kotlin.Result raw value: on success that is the
 * payload itself (an x81 authorization or an r7 failure report).
 */
public interface mh0 {
    void invoke(Object result);
}
