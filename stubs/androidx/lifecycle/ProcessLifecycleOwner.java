// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: only its process-wide instance (field i) is used.
package androidx.lifecycle;

public final class ProcessLifecycleOwner {
    public static final ProcessLifecycleOwner i = new ProcessLifecycleOwner();

    private ProcessLifecycleOwner() {
    }
}
