package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Failures raised by generated code. */
public final class RuntimeFailures {
    private RuntimeFailures() {
    }

    /** A when over a value it does not list. */
    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }
}
