/*
 * Sets the feedback screen's checkbox to a state captured at construction, so the change can be
 * posted and applied later.
 */
package sg.bigo.xhalo.iheima.settings;

import sg.bigo.talriria.iheima.settings.FeedBackActivity;

class SetCheckedRunnable implements Runnable {
    final boolean checked;
    final FeedBackActivity activity;

    SetCheckedRunnable(FeedBackActivity activity, boolean z) {
        this.activity = activity;
        this.checked = z;
    }

    @Override
    public void run() {
        this.activity.checkBox.setChecked(this.checked);
    }
}
