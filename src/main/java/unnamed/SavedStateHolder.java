package unnamed;

/**
 * Holds the saved state restored for a screen.
 */
public final class SavedStateHolder {
    public StateMapStore store;
}
