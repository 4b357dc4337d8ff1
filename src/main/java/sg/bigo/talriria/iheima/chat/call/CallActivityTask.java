/*
 * Runnable that holds one P2pCallActivity and, when run, asks it to dial back through
 * dialbackViaSystemCall.
 */
package sg.bigo.talriria.iheima.chat.call;

import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;

public class CallActivityTask implements Runnable {

    final P2pCallActivity activity;

    public CallActivityTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dialbackViaSystemCall();
    }
}
