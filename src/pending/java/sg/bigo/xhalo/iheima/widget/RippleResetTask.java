/*
 * Runnable that resets the ripple view's state and redraws it, but only while the view is active.
 * Its press, fade and cancel flags are cleared, its centre goes to 0,0, and its radii go back to
 * their defaults.
 */
package sg.bigo.xhalo.iheima.widget;

class RippleResetTask implements Runnable {
    final RippleView view;

    RippleResetTask(RippleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isActive) {
            view.isPressed = false;
            view.isFadingOut = false;
            view.isCanceled = false;
            view.radius = RippleView.DEFAULT_RADIUS;
            view.centerX = 0;
            view.centerY = 0;
            view.outerRadius = 40;
            view.innerRadius = 40;
            view.maxRadius = 40;
            view.invalidate();
        }
    }
}
