/*
 * Dial result listener that holds the activity but ignores the phone, result code and extra it
 * receives.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.dial.DialSource;

class P2pCallNoopListener implements DialSource {
    final P2pCallActivity activity;

    P2pCallNoopListener( P2pCallActivity activity ) {
        this.activity = activity;
    }

    public void onResult( String phone, int result, String extra ) {
    }
}
