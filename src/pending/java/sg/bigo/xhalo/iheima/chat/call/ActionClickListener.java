/*
 * Click handler that passes any click on to the activity's onActionClick method.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ActionClickListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        activity.onActionClick();
    }
}
