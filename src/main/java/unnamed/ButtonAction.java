package unnamed;

/**
 * What a purchase button does when tapped.
 */
public enum ButtonAction {
    PURCHASE, RESTORE
}
