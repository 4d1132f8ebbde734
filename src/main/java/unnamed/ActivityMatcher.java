package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Picks tracked references to remove. Kind 0 (unregister) picks references to the activity; kind 1
 * (register) also picks references whose activity is gone.
 */
public final class ActivityMatcher extends Lambda implements Function1 {
    public final Activity activity;
    public final int kind;

    public ActivityMatcher(Activity activity, int kind) {
        super(1);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        Object tracked = ((WeakReference) obj).get();
        return tracked == activity || (kind == 1 && tracked == null);
    }
}
