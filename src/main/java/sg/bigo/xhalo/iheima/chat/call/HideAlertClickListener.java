/*
 * Click handler that only hides the activity's common alert, whichever view it is attached to.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

class HideAlertClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    HideAlertClickListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        activity.hideCommonAlert();
    }
}
