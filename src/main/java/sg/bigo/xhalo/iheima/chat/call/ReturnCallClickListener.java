/*
 * Click handler that calls the phone number from the call parameters with its country code
 * stripped, then finishes the activity, whatever view was clicked.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import sg.bigo.xhalo.iheima.util.DirectChatNavigator;

class ReturnCallClickListener implements View.OnClickListener {
    final P2pCallActivity activity;

    ReturnCallClickListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onClick( View v ) {
        DirectChatNavigator.makeCall( activity, activity.stripCountryCode( activity.callParams.phone ), false );
        activity.finish();
    }
}
