package unnamed;

/**
 * The store the app sells through. Only PLAY_STORE, AMAZON and GALAXY have a billing backend.
 */
public enum StoreType {
    PLAY_STORE,
    AMAZON,
    GALAXY,
    TEST_STORE
}
