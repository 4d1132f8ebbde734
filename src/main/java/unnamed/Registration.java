package unnamed;

/**
 * A listener's registration; active until it is detached.
 */
public final class Registration {
    public boolean active = true;
}
