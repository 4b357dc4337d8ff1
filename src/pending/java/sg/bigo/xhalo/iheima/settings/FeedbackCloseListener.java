/*
 * Click listener that closes the given feedback activity whenever the view it is attached to is
 * tapped.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;
import sg.bigo.talriria.iheima.settings.FeedBackActivity;

class FeedbackCloseListener implements View.OnClickListener {
    /**
     * The activity whose close() each click calls, set once at construction.
     */
    final FeedBackActivity activity;

    FeedbackCloseListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Delegates closing entirely to the activity.
        this.activity.close();
    }
}
