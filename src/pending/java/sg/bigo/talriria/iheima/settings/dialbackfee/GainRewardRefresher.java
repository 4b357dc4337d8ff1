/*
 * Runnable that calls refreshTips on the held GainCompleteRewardActivity, letting a tip refresh be
 * posted and run later.
 */
package sg.bigo.talriria.iheima.settings.dialbackfee;

import sg.bigo.xhalo.iheima.settings.dialbackfee.GainCompleteRewardActivity;

class GainRewardRefresher implements Runnable {

    final GainCompleteRewardActivity activity;

    GainRewardRefresher(GainCompleteRewardActivity fromActivity) {
        activity = fromActivity;
    }

    @Override
    public void run() {
        activity.refreshTips();
    }

}
