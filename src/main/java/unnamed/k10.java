package unnamed;

/**
 * A handle to a registration or resource; b() disposes of it.
 */
public interface k10 {
    void b();
}
