/*
 * One shared EnumSerializer, named "ButtonAction", over all ButtonAction constants.
 */
package unnamed;

public final class ButtonActionSerializer {
    public static final EnumSerializer INSTANCE = new EnumSerializer("ButtonAction", ButtonAction.values());
}
