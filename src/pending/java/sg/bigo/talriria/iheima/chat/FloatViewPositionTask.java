/*
 * Starts the ripple centered on the floating number view.
 */
package sg.bigo.talriria.iheima.chat;

class FloatViewPositionTask implements Runnable {
    final TimelineActivity activity;

    FloatViewPositionTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Center from the view's parent-relative bounds; for example, left 40 and width 60 give x
        // = 70.
        int floatViewCenterX = activity.floatNumberView.getLeft() + (activity.floatNumberView.getWidth() / 2);
        int floatViewCenterY = activity.floatNumberView.getTop() + (activity.floatNumberView.getHeight() / 2);
        if (activity.floatRippleView != null) {
            // Subtracts the ripple view's top from y; for example, center y 200 with ripple top
            // 150 passes 50.
            activity.floatRippleView.startRipple(floatViewCenterX, floatViewCenterY - activity.floatRippleView.getTop());
        }
    }

}
