/*
 * Dial result listener used by TeleCallRunnable; it ignores the phone, result code and extra it
 * receives.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalo.iheima.dial.DialSource;

class TeleCallResultListener implements DialSource {
    final TeleCallRunnable parent;

    TeleCallResultListener( TeleCallRunnable parent ) {
        this.parent = parent;
    }

    public void onResult( String phone, int result, String extra ) {
    }
}
