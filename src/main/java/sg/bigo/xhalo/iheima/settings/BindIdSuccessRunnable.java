/*
 * Runs on the UI thread after a successful bind, saving the new ID to the contact data and to the
 * service helper before closing the activity with it.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;

class BindIdSuccessRunnable implements Runnable {
    final BindIdCallback owner;

    BindIdSuccessRunnable(BindIdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.hideProgress();
        try {
            ContactInfoLoader.updateId(this.owner.activity.getApplicationContext(), YYServiceHelper.getUid(), this.owner.id);
            YYServiceHelper.setId(this.owner.id);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        this.owner.activity.finishWithoutChange(this.owner.id);
    }
}
