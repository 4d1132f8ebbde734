package unnamed;

public final class ButtonMethodSerializer {
    public static final q40 INSTANCE = new q40("ButtonMethod", ButtonMethod.values());
}
