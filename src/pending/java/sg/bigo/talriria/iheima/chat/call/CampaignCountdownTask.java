/*
 * Countdown that reschedules itself for a CallManager2 campaign, measured from the owner's
 * campaignStartTime. Each run notifies campaignListeners only when the whole-second value changes
 * or the window has ended, and lastCountdownSec holds the last value sent. Listeners are called
 * while the run holds the list's lock.
 */
package sg.bigo.talriria.iheima.chat.call;

import java.util.Iterator;

import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalo.iheima.chat.call.CallEventListener;

/**
 * Notifies listeners of the campaign countdown and re-schedules itself every
 * 150 ms until the 10-second window expires.
 */
class CampaignCountdownTask implements Runnable {

    final CallManager2 manager;

    CampaignCountdownTask(CallManager2 owner) {
        this.manager = owner;
    }

    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - manager.campaignStartTime;
        long remaining = 10000L - elapsed;
        boolean stillActive = remaining > 0;
        // The cast applies before the division. Example: 4,300 ms left gives 4; at -200 ms it
        // gives 0 with stillActive false, so a final notice with 0 goes out and no further run is
        // posted.
        int secondsLeft = (int) remaining / 1000;
        if (!stillActive || secondsLeft != manager.lastCountdownSec) {
            manager.lastCountdownSec = secondsLeft;
            Logger.info("GroupCallManager", "mCampaignCountDown " + secondsLeft);
            synchronized (manager.campaignListeners) {
                Iterator<CallEventListener> it = manager.campaignListeners.iterator();
                while (it.hasNext()) {
                    it.next().onCampaignCountdown(stillActive, manager.campaignId, manager.campaignType, secondsLeft);
                }
            }
        }
        // Removing any queued copy before posting keeps at most one pending run, even if the task
        // was also posted from elsewhere.
        manager.handler.removeCallbacks(manager.countdownTask);
        if (stillActive) {
            manager.handler.postDelayed(manager.countdownTask, 150L);
        } else {
            Logger.info("GroupCallManager", "mCampaignCountDown stop ");
        }
    }
}
