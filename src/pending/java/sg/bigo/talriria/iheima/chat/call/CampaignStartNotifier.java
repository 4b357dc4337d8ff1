/*
 * Marks the owner's campaign as started and then notifies each campaign listener, passing that
 * flag, which is always true here; the list's lock is held while iterating.
 */
package sg.bigo.talriria.iheima.chat.call;

import java.util.Iterator;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;

class CampaignStartNotifier implements Runnable {

    final CallManager2 manager;

    CampaignStartNotifier(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        manager.campaignStarted = true;
        synchronized (manager.campaignListeners) {
            Iterator<CallEventListener> it = manager.campaignListeners.iterator();
            while (it.hasNext()) {
                it.next().onCampaignStarted(manager.campaignStarted);
            }
        }
    }
}
