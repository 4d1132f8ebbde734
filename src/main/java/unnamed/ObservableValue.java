package unnamed;

/**
 * Hands each new value to its observer. setValue is for the main thread; other
 * threads leave the value in pendingData and post postValueRunnable to the main looper.
 */
public final class ObservableValue {
    /** pendingData holds this while no post is in flight. */
    public static final Object NOT_SET = new Object();
    public final Object dataLock = new Object();
    public Object pendingData = NOT_SET;
    public final ValuePoster postValueRunnable = new ValuePoster(this);
    private final ValueConsumer observer;

    public ObservableValue(ValueConsumer observer) {
        this.observer = observer;
    }

    public void setValue(Object value) {
        observer.accept(value);
    }
}
