/*
 * Handles the two-item action sheet on another user's page. Every click or cancel first dismisses
 * the dialog. Item 0 then reports the viewed user through activity.impeachUser, item 1 unfollows
 * them, and any other index does nothing further.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import java.util.List;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;

/**
* 多选选择回调
*/
class ChoiceDialogListener implements CommonDialog.ActionSheetCallback {

    final VideoCommunityPersonalPageActivity activity;
    final CommonDialog dialog;
    final List existing;

    ChoiceDialogListener(VideoCommunityPersonalPageActivity a,
            CommonDialog d, List e) {
        activity = a;
        dialog = d;
        existing = e;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                // The report is skipped when targetUid is already in the existing list, so a user
                // listed there is not reported again.
                if (!existing.contains(activity.targetUid)) {
                    activity.impeachUser(activity.targetUid);
                }
                break;
            case 1:
                activity.unfollow(activity.targetUid);
                break;
            default:
                break;

        }

    }


}
