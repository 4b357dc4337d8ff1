/*
 * Lets the user drag the floating music play dialog by moving its window. On touch down it decides
 * whether the touch starts a drag. On move it shifts the window's layout position by the finger's
 * raw screen movement. A drag starts on the border band or in the title strip between the buttons;
 * the strip's size comes from the dialog's anchorX and anchorY, which are set once layout is done.
 * The listener returns true only while a drag runs, so other touches fall through to the view's
 * normal handling.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.talriria.iheima.live.dialog.LiveMusicPlayDialog;

class DialogDragTouchListener implements View.OnTouchListener {
    private float bottomEdge;
    private boolean dragging;
    private float leftEdge;
    final LiveMusicPlayDialog playDialog;
    private float rightEdge;
    private float topEdge;
    /**
     * Holds the window position minus the finger's raw screen position at touch down, so the
     * window keeps that gap from the finger while it moves.
     */
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;

    DialogDragTouchListener(LiveMusicPlayDialog dialog) {
        this.playDialog = dialog;
        // Border widths are converted from dp using the dialog's activity, so the activity must be
        // attached when this listener is built: 5 dp for the bottom, 10 dp for the other three
        // sides.
        this.bottomEdge = DisplayUtils.dpToPx(this.playDialog.getActivity(), 5.0f);
        this.leftEdge = DisplayUtils.dpToPx(this.playDialog.getActivity(), 10.0f);
        this.rightEdge = this.leftEdge;
        this.topEdge = this.leftEdge;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean onTitleBar = false;
        Window window = this.playDialog.getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        switch (event.getAction()) {
            // ACTION_DOWN decides whether this gesture drags; the returned value claims or
            // releases the rest of the gesture.
            case 0:
                // Touches on the border always drag; inside, only the title area beside the buttons does.
                if (event.getX() < this.leftEdge || event.getX() > ((float) v.getWidth()) - this.rightEdge || event.getY() < this.topEdge || event.getY() > ((float) v.getHeight()) - this.bottomEdge) {
                    this.dragging = true;
                    this.offsetX = ((float) wl.x) - event.getRawX();
                    this.offsetY = ((float) wl.y) - event.getRawY();
                } else if (this.playDialog.anchorX <= 0 || this.playDialog.anchorY <= this.topEdge) {
                    this.dragging = false;
                } else {
                    // Title bar test: y lies from topEdge to topEdge + anchorX, and x lies between
                    // leftEdge + anchorX and width - rightEdge - anchorX. For example, with width
                    // 400, edges 20 and anchorX 48, x must be between 68 and 332 and y between 20
                    // and 68.
                    if (this.topEdge <= event.getY() && event.getY() <= this.topEdge + ((float) this.playDialog.anchorX) && this.leftEdge + ((float) this.playDialog.anchorX) < event.getX()) {
                        float viewWidth = ((float) v.getWidth()) - this.rightEdge;
                        int anchorSize = this.playDialog.anchorX;
                        if (event.getX() < viewWidth - ((float) anchorSize)) {
                            onTitleBar = true;
                        }
                    }
                    // Apart from the title strip, a drag also starts below the strip and above
                    // anchorY, the title layout's height; any other inner touch does not drag.
                    if (!onTitleBar && (this.topEdge + ((float) this.playDialog.anchorX) >= event.getY() || event.getY() >= ((float) this.playDialog.anchorY))) {
                        this.dragging = false;
                    } else {
                        this.dragging = true;
                        this.offsetX = ((float) wl.x) - event.getRawX();
                        this.offsetY = ((float) wl.y) - event.getRawY();
                    }
                }
                return this.dragging;
            // ACTION_UP ends the drag and consumes the event only if a drag was running.
            case 1:
                if (!this.dragging) {
                    return this.dragging;
                }
                this.dragging = false;
                return true;
            // ACTION_MOVE: the new position is the raw finger position plus the stored offset. For
            // example, window x 100 and a down at raw x 300 give an offset of -200, so moving to
            // raw x 350 puts the window at x 150.
            case 2:
                if (!this.dragging) {
                    return this.dragging;
                }
                wl.x = (int) (event.getRawX() + this.offsetX);
                wl.y = (int) (event.getRawY() + this.offsetY);
                window.setAttributes(wl);
                return true;
        }
        // Other actions, such as cancel, are not consumed and leave the dragging flag as it was.
        return false;
    }
}
