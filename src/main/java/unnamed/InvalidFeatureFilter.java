/*
 * A singleton Kotlin one-argument lambda that returns true for a sidecar display feature that
 * should be rejected: one whose type is not 1, or whose rectangle has zero width or zero height.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InvalidFeatureFilter extends Lambda implements Function1 {
    public static final InvalidFeatureFilter INSTANCE = new InvalidFeatureFilter(1);

    // True for features that are not of type 1 or whose bounds are empty.
    public final Boolean isInvalidFeature(SidecarDisplayFeature feature) {
        return Boolean.valueOf(feature.getType() != 1 || feature.getRect().width() == 0 || feature.getRect().height() == 0);
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for any argument that is not a SidecarDisplayFeature.
        return isInvalidFeature((SidecarDisplayFeature) obj);
    }

    public InvalidFeatureFilter(int arity) {
        super(arity);
    }
}
