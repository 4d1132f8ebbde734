/*
 * Adapts a single function to a result callback by forwarding both errors and results to it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ProductCallbackAdapter implements ResultCallback {
    public final Function1 callback;

    public ProductCallbackAdapter(Function1 callback) {
        this.callback = callback;
    }

    /**
     * Errors and results reach the function unmarked, so it has to tell them apart by the value
     * itself.
     */
    @Override
    public void onError(Object value) {
        this.callback.invoke(value);
    }

    @Override
    public void onResult(Object value) {
        this.callback.invoke(value);
    }
}
