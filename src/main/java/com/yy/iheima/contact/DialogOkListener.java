package com.yy.iheima.contact;

import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;

/**
 * The unfollow sheet of the public account page: its one item unfollows the account (follow flag
 * 0) and closes the page; cancel only closes the sheet.
 */
final class DialogOkListener implements ActionSheetDialog.OnOptionSelectedListener {
    private final PublicAccountDetailActivity activity;

    DialogOkListener(PublicAccountDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int option) {
        activity.attentionDialog.dismiss();
        new FollowManager(activity).followUser(activity.uid, false);
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.attentionDialog.dismiss();
    }
}
