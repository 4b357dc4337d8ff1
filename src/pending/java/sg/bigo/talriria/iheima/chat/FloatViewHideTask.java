/*
 * Stops the floating ripple animation. If the ripple view has not been created, the task does
 * nothing.
 */
package sg.bigo.talriria.iheima.chat;

class FloatViewHideTask implements Runnable {
    final TimelineActivity activity;

    FloatViewHideTask(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.floatRippleView != null) {
            activity.floatRippleView.stopRipple();
        }
    }
}
