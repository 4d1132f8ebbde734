/*
 * One shared EnumSerializer, named "ButtonMethod", over all four ButtonMethod constants.
 */
package unnamed;

public final class ButtonMethodSerializer {
    public static final EnumSerializer INSTANCE = new EnumSerializer("ButtonMethod", ButtonMethod.values());
}
