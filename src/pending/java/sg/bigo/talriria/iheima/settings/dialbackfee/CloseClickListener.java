/*
 * Click listener that finishes the held MyInviteCodeActivity, closing that screen whenever the
 * view it is attached to is tapped.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final MyInviteCodeActivity activity;

    CloseClickListener(MyInviteCodeActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
