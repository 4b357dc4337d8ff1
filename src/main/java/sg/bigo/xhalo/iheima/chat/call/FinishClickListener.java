/*
 * Click handler that finishes the activity whenever any view it is attached to is clicked.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    FinishClickListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        activity.finish();
    }
}
