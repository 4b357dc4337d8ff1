/*
 * Touch listener for YYVideoView's vice layout that lets the user drag it inside the view's
 * container and tells a drag apart from a tap. A down event records the start point. Each move
 * shifts the view by the raw-coordinate change since the previous event and clamps it to the
 * container. The up event returns whether the gesture counted as a drag, so returning false leaves
 * a tap to the view's own click handling.
 */
package sg.bigo.talriria.iheima.chat.call.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Handles touch events for the floating vice-surface (picture-in-picture
 * view). Distinguishes taps from drags and repositions the view within
 * its parent container with boundary clamping.
 */
class DragTouchListener implements View.OnTouchListener {

    /**
     * Distance in pixels a finger must pass on either axis before the touch counts as a drag.
     */
    private static final int TOUCH_SLOP = 5;

    /**
     * Supplies the container whose width and height bound the drag.
     */
    final YYVideoView videoView;

    /**
     * Integer.MIN_VALUE in these four fields marks that no gesture is in progress.
     */
    private int lastRawX;
    private int lastRawY;
    private int downRawX;
    private int downRawY;
    private boolean moved;

    DragTouchListener(YYVideoView view) {
        this.videoView = view;
        this.lastRawX = Integer.MIN_VALUE;
        this.lastRawY = Integer.MIN_VALUE;
        this.downRawX = Integer.MIN_VALUE;
        this.downRawY = Integer.MIN_VALUE;
        this.moved = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        ViewParent parent = v.getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Keeps the parent from taking over the gesture while the view is dragged; the
                    // block is released on up.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                this.lastRawX = (int) event.getRawX();
                this.lastRawY = (int) event.getRawY();
                this.downRawX = this.lastRawX;
                this.downRawY = this.lastRawY;
                this.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // A move without a recorded down does not shift the view; it only stores the
                // position used by the next move.
                if (this.lastRawX != Integer.MIN_VALUE) {
                    rawX -= this.lastRawX;
                    rawY -= this.lastRawY;
                    int fm = this.videoView.container.getWidth();
                    int vh = this.videoView.container.getHeight();
                    int vw = v.getWidth();
                    int vh2 = v.getHeight();
                    // Example: container 1080 wide, view 300 wide, left 700, finger moves +200:
                    // newLeft is 900, which is clamped to 1080 - 300 = 780.
                    int newLeft = v.getLeft() + rawX;
                    int newTop = v.getTop() + rawY;
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                    // With gravity cleared, the margins alone place the view from the container's
                    // top-left corner.
                    params.gravity = 0;
                    params.leftMargin = newLeft;
                    params.topMargin = newTop;
                    if (params.leftMargin > fm - vw) {
                        params.leftMargin = fm - vw;
                    }
                    if (params.topMargin > vh - vh2) {
                        params.topMargin = vh - vh2;
                    }
                    // The lower clamps run last, so a view larger than the container is pinned to
                    // the top-left edge instead of taking a negative margin.
                    if (params.leftMargin < 0) {
                        params.leftMargin = 0;
                    }
                    if (params.topMargin < 0) {
                        params.topMargin = 0;
                    }
                    v.setLayoutParams(params);
                }
                // Stored after the move so that the next move's change is measured from this
                // event.
                this.lastRawX = (int) event.getRawX();
                this.lastRawY = (int) event.getRawY();
                // Either axis passing the slop sets moved.
                if (!moved && (Math.abs(this.downRawX - this.lastRawX) > TOUCH_SLOP
                        || Math.abs(this.downRawY - this.lastRawY) > TOUCH_SLOP)) {
                    this.moved = true;
                }
                consumed = true;
                break;
            case MotionEvent.ACTION_UP:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // A drag consumes the up event; a tap returns false here.
                consumed = this.moved;
                if (!consumed
                        && Math.abs(this.downRawX - this.lastRawX) > TOUCH_SLOP
                        && Math.abs(this.downRawY - this.lastRawY) > TOUCH_SLOP) {
                    consumed = true;
                }
                // Clearing these fields means a stray move before the next down cannot shift the
                // view.
                this.lastRawX = Integer.MIN_VALUE;
                this.lastRawY = Integer.MIN_VALUE;
                this.downRawX = Integer.MIN_VALUE;
                this.downRawY = Integer.MIN_VALUE;
                this.moved = false;
                break;
        }

        return consumed;
    }
}
