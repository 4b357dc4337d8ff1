/*
 * Runnable that shows a label with a per-second countdown and hides the view afterwards if
 * autoHide is set.
 */
package sg.bigo.xhalo.iheima.widget;

import android.view.View;

class CountdownTask implements Runnable {
    final OperationView view;

    CountdownTask(OperationView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Example: starting at 3, the text shows "label(3)", "(2)" and "(1)", then the plain label
        // at 0. At -1 there is no repost, so the loop stops.
        if (view.countdown < 0) {
            if (view.autoHide) {
                view.setVisibility(View.GONE);
            }
        } else {
            if (view.countdown == 0) {
                view.textView.setText(view.label);
            } else {
                String text = view.label + "(" + view.countdown + ")";
                view.textView.setText(text);
            }
            // The repost is made before the decrement, so the next run sees the value one lower.
            view.handler.postDelayed(view.countdownRunnable, 1000);
            view.countdown--;
        }
    }
}
