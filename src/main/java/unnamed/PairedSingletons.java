/*
 * Declares two distinct shared instances, DEFAULT and ALTERNATE, of one SingletonBase subclass.
 */
package unnamed;

public final class PairedSingletons extends SingletonBase {
    public static final PairedSingletons DEFAULT = new PairedSingletons();
    public static final PairedSingletons ALTERNATE = new PairedSingletons();
}
