/*
 * Delayed step of the phone-call switch: it logs the number, dials it without its country code
 * through the application context, then finishes the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.util.DirectChatNavigator;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class TeleCallRunnable implements Runnable {
    final TeleCallClickListener parent;

    TeleCallRunnable( TeleCallClickListener parent ) {
        this.parent = parent;
    }

    public void run() {
        LogUtil.info( "P2pCallActivity", "teleCall " + parent.number );
        DirectChatNavigator.makeCall( parent.activity.getApplicationContext(), parent.activity.stripCountryCode( parent.number ), false, new TeleCallResultListener( this ) );
        parent.activity.finish();
    }
}
