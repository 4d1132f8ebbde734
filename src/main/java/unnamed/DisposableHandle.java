package unnamed;

/**
 * A handle to a registration or resource; dispose() disposes of it.
 */
public interface DisposableHandle {
    void dispose();
}
