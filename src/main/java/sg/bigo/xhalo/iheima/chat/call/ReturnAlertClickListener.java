/*
 * Alert button handler that, on the positive button, calls the phone number from the call
 * parameters with its country code stripped; every button then finishes the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.DirectChatNavigator;

class ReturnAlertClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ReturnAlertClickListener( final P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        if ( v.getId() == R.id.btn_positive ) {
            DirectChatNavigator.makeCall( activity, activity.stripCountryCode( activity.callParams.phone ), false );
        }

        activity.finish();
    }
}
