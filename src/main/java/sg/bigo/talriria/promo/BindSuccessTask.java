/*
 * Main-thread task run after a successful bind: it records the bound flag, registers a null
 * dialback listener, then reports success to the listener.
 */
package sg.bigo.talriria.promo;

import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.dialback.CallbackPullResListener;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;

class BindSuccessTask implements Runnable {
    final BindCallbackAdapter owner;

    BindSuccessTask(sg.bigo.talriria.promo.BindCallbackAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is written first, so hasBound already reads true when the listener hears of
        // success.
        CooperPromo.markBound(owner.context); //saveFlag
        try {
            DialbackHelper.registerDialbackListener((CallbackPullResListener) null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (owner.listener != null) {
            owner.listener.onResult(CooperPromo.BindListener.RESULT_OK, 0);
        }
    }
}
