package sg.bigo.talriria.iheima.settings.dialbackfee;

/**
 * Wraps refreshTips so it can be posted to run later.
 */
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
