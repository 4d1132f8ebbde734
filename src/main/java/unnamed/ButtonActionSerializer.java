package unnamed;

public final class ButtonActionSerializer {
    public static final q40 INSTANCE = new q40("ButtonAction", ButtonAction.values());
}
