/*
 * Checks two predicates over display features built by the feature helper. InvalidFeatureFilter
 * flags a feature whose type is not 1 or whose bounds have zero width or height.
 * DisplayFeatureOriginCheck accepts a feature whose left or top edge is at 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import androidx.window.sidecar.SidecarDisplayFeature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayFeatureFilterTest {
    private static SidecarDisplayFeature feature(int type, int left, int top, int right, int bottom) {
        SidecarDisplayFeature feature = new SidecarDisplayFeature();
        feature.setType(type);
        feature.setRect(new Rect(left, top, right, bottom));
        return feature;
    }

    @Test
    public void invalidFeaturesAreOtherTypesOrEmptyBounds() {
        assertEquals(false, InvalidFeatureFilter.INSTANCE.invoke(feature(1, 0, 0, 10, 20)));
        assertEquals(true, InvalidFeatureFilter.INSTANCE.invoke(feature(2, 0, 0, 10, 20)));
        // Left and right are both 5, so the width is zero and the feature counts as invalid even
        // with type 1.
        assertEquals(true, InvalidFeatureFilter.INSTANCE.invoke(feature(1, 5, 0, 5, 20)));
        assertEquals(true, InvalidFeatureFilter.INSTANCE.invoke(feature(1, 0, 7, 10, 7)));
    }

    @Test
    public void originCheckNeedsAZeroLeftOrTopEdge() {
        assertEquals(true, DisplayFeatureOriginCheck.INSTANCE.invoke(feature(1, 0, 40, 10, 50)));
        assertEquals(true, DisplayFeatureOriginCheck.INSTANCE.invoke(feature(1, 40, 0, 50, 10)));
        assertEquals(false, DisplayFeatureOriginCheck.INSTANCE.invoke(feature(1, 10, 40, 20, 50)));
    }
}
