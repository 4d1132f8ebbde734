package unnamed;

/**
 * The lock object that LooperDispatcher pairs with its looper.
 */
public final class DispatcherLock {
}
