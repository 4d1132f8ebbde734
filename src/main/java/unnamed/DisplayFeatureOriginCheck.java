/*
 * Function object that takes a SidecarDisplayFeature and reports whether its bounding rectangle
 * starts at the left or top edge; invoke casts its argument and delegates to isAtZeroOrigin.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DisplayFeatureOriginCheck extends Lambda implements Function1 {
    /**
     * Shared instance; the 1 is the arity passed to Lambda.
     */
    public static final DisplayFeatureOriginCheck INSTANCE = new DisplayFeatureOriginCheck(1);

    public final Boolean isAtZeroOrigin(SidecarDisplayFeature feature) {
        feature.getClass();
        // One zero coordinate is enough: a rectangle with left 0 and top 400 still yields true.
        return feature.getRect().left == 0 || feature.getRect().top == 0;
    }

    @Override
    public final Object invoke(Object obj) {
        return isAtZeroOrigin((SidecarDisplayFeature) obj);
    }

    public DisplayFeatureOriginCheck(int arity) {
        super(arity);
    }
}
