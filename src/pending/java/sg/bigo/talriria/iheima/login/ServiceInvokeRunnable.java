/*
 * Task that resets the background service through ServiceOutlet; if the service is not bound, the
 * exception only has its stack trace printed.
 */
package sg.bigo.talriria.iheima.login;

import sg.bigo.xhalolib.iheima.outlets.ServiceOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalo.iheima.login.LoginBaseActivity;

class ServiceInvokeRunnable implements Runnable {

    final LoginBaseActivity activity;

    ServiceInvokeRunnable(LoginBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ServiceOutlet.resetService();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
