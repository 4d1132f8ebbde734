package unnamed;

/**
 * Runs on the main looper and sets the value that is pending in its holder.
 */
public final class ValuePoster implements Runnable {
    private final ObservableValue holder;

    public ValuePoster(ObservableValue holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Object value;
        synchronized (holder.dataLock) {
            value = holder.pendingData;
            holder.pendingData = ObservableValue.NOT_SET;
        }
        holder.setValue(value);
    }
}
