/*
 * Widens a view's touch target. Touches that start inside bounds are forwarded to the delegate
 * view, and a press keeps being tracked while it stays within bounds grown by the system's scaled
 * touch slop. Before dispatch, coordinates are rewritten into the delegate's own frame. The
 * pressed flag carries state from the down event to the events that follow it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {

    public final Rect bounds;
    public final Rect delegateBounds;
    public final View delegateView;
    public final Rect expandedBounds;
    /**
     * Set by a down inside bounds and cleared by a down outside or by cancel; up, move and cancel
     * are forwarded only while it is true.
     */
    public boolean pressed;
    public final int touchSlop;

    public ExpandedTouchDelegate(Rect bounds, Rect delegateBounds, View view) {
        super(bounds, view);
        this.bounds = new Rect();
        this.expandedBounds = new Rect();
        this.delegateBounds = new Rect();
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.bounds.set(bounds);
        this.expandedBounds.set(bounds);
        // A negative inset grows the rectangle: bounds (100,100,200,200) with a slop of 8 become
        // (92,92,208,208).
        this.expandedBounds.inset(-this.touchSlop, -this.touchSlop);
        this.delegateBounds.set(delegateBounds);
        this.delegateView = view;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // inside: the event goes to the delegate; trackedTouch: it is still within the slop area.
        boolean inside = true;
        boolean trackedTouch = true;
        // Down starts tracking only inside bounds; up and move follow a tracked press; cancel ends it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.bounds.contains(x, y)) {
                    this.pressed = true;
                } else {
                    this.pressed = false;
                    inside = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                inside = this.pressed;
                if (inside && !this.expandedBounds.contains(x, y)) {
                    trackedTouch = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inside = this.pressed;
                this.pressed = false;
                break;
            default:
                inside = false;
                break;
        }
        if (!inside) {
            return false;
        }
        Rect rect = this.delegateBounds;
        View view = this.delegateView;
        // While the touch is still inside the slop area but outside delegateBounds, the event is
        // moved to the view's centre so the view treats it as inside; otherwise it is offset by
        // delegateBounds' top-left corner.
        if (trackedTouch && !rect.contains(x, y)) {
            motionEvent.setLocation(view.getWidth() / 2, view.getHeight() / 2);
        } else {
            motionEvent.setLocation(x - rect.left, y - rect.top);
        }
        return view.dispatchTouchEvent(motionEvent);
    }
}
