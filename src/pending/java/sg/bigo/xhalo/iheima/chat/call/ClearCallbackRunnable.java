/*
 * Task that clears the SDK's callback pull result listener by setting it to null, and prints the
 * stack trace if the service is unbound.
 */
package sg.bigo.xhalo.iheima.chat.call;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.ICallbackPullResListener;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;

class ClearCallbackRunnable implements Runnable {
    final CallManager manager;

    ClearCallbackRunnable( CallManager manager ) {
        this.manager = manager;
    }

    public void run() {
        try {
            SdkOutlet.setCallbackPullResListener( ( ICallbackPullResListener ) null );
        } catch ( YYServiceUnboundException e ) {
            e.printStackTrace();
        }
    }
}
