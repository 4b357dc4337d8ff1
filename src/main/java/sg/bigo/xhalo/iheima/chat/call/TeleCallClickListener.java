/*
 * Click handler that moves from the in-app call to a phone call. It cancels any pending redial,
 * stops listening for call events, ends the call marked as a manual switch and dials 200 ms later
 * through TeleCallRunnable.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.view.View;

import java.util.HashMap;

import sg.bigo.xhalolib.sdk.util.HandlerHolder;

class TeleCallClickListener implements View.OnClickListener {
    final P2pCallActivity activity;
    final String number;

    TeleCallClickListener( P2pCallActivity activity, String number ) {
        this.activity = activity;
        this.number = number;
    }

    public void onClick( View v ) {
        activity.cancelPendingRedial();
        HashMap<String, String> extras = new HashMap<>();
        extras.put( "extra_key_boolean_manual_switch", String.valueOf( true ) );
        // The listener is removed before endCall, so the activity is no longer registered when
        // this call ends.
        P2pCallManager.removeCallListener( activity );
        activity.callManager.setExtraInfo( extras );
        activity.callManager.endCall();
        HandlerHolder.getUiHandler().postDelayed( new TeleCallRunnable( this ), 200L );
    }
}
