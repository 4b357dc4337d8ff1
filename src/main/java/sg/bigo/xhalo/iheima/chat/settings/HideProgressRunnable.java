package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;

/**
 * Wraps hideProgress so it can be posted to a handler.
 */
public class HideProgressRunnable implements Runnable {
    final GroupCardActivityForGroupMember activity;

    public HideProgressRunnable(GroupCardActivityForGroupMember groupCardActivityForGroupMember) {
        this.activity = groupCardActivityForGroupMember;
    }

    public void run() {
        this.activity.hideProgress();
    }
}
