/*
 * Adapts a Kotlin Function0 so it can be passed anywhere a Runnable is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    /**
     * The kind only picks a switch branch in run and is never changed after construction.
     */
    public final int kind;
    public final Function0 function;

    public FunctionRunnable(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void run() {
        // Every kind, including values outside 0 to 7, does the same thing: the function is
        // invoked once and its return value is dropped.
        switch (this.kind) {
            case 0:
                this.function.invoke();
                break;
            case 1:
                this.function.invoke();
                break;
            case 2:
                this.function.invoke();
                break;
            case 3:
                this.function.invoke();
                break;
            case 4:
                this.function.invoke();
                break;
            case 5:
                this.function.invoke();
                break;
            case 6:
                this.function.invoke();
                break;
            case 7:
                this.function.invoke();
                break;
            default:
                this.function.invoke();
                break;
        }
    }
}
