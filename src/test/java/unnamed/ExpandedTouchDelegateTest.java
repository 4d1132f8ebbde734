/*
 * Feeds synthetic MotionEvents to an ExpandedTouchDelegate whose touch area is 0,0-100,50, around
 * a view laid out at 20,10-60,30. The view's touch listener records each event it receives as
 * action@x,y, so the expected strings show where each forwarded point lands in the view's own
 * coordinates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpandedTouchDelegateTest {
    private final List<String> received = new ArrayList<>();
    private ExpandedTouchDelegate delegate;

    @Before
    public void setUp() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(20, 10, 60, 30);
        view.setOnTouchListener((v, e) -> received.add(e.getAction() + "@" + (int) e.getX() + "," + (int) e.getY()));
        delegate = new ExpandedTouchDelegate(new Rect(0, 0, 100, 50), new Rect(20, 10, 60, 30), view);
    }

    private boolean touch(int action, int x, int y) {
        return delegate.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void pressHeldWithinSlopAndMovedOutsideBeyondIt() {
        assertTrue(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertTrue(touch(MotionEvent.ACTION_MOVE, 30, 20));
        assertTrue(touch(MotionEvent.ACTION_MOVE, 100 + delegate.touchSlop - 1, 5));
        assertTrue(touch(MotionEvent.ACTION_UP, 200, 5));
        // The DOWN at 5,5 lies outside the view, so it lands at the centre 20,10. The MOVE at
        // 30,20 is inside and is shifted by the view's 20,10 origin to 10,10. A point still within
        // slop goes to the centre again. The UP at 200,5 is beyond slop and is only shifted,
        // giving 180,-5.
        assertEquals(List.of("0@20,10", "2@10,10", "2@20,10", "1@180,-5"), received);
    }

    @Test
    public void touchesOutsideOrAfterCancelAreNotForwarded() {
        assertFalse(touch(MotionEvent.ACTION_DOWN, 150, 5));
        assertFalse(touch(MotionEvent.ACTION_MOVE, 5, 5));
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        touch(MotionEvent.ACTION_CANCEL, 5, 5);
        assertFalse(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(2, received.size());
    }
}
