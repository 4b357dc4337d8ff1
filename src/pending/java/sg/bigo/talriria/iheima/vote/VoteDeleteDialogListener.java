/*
 * Deletes the captured history entry when the chosen menu item is the delete entry.
 */
package sg.bigo.talriria.iheima.vote;

import android.text.TextUtils;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.dialog.MenuDialog;
import sg.bigo.xhalolib.sdk.protocol.vote.VoteHistoryInfo;

class VoteDeleteDialogListener implements MenuDialog.ItemClickListener {
    final VoteHistoryActivity activity;
    final VoteHistoryInfo info;
    final MenuDialog dialog;
    VoteDeleteDialogListener(VoteHistoryActivity activity, MenuDialog dialog, VoteHistoryInfo info) {
        this.activity = activity;
        this.dialog = dialog;
        this.info = info;
    }

    @Override
    public void onItemClick(int which) {
        // The choice is matched by its text, not its index, so the order of menu items does not
        // matter. Empty or null text is ignored.
        String item = dialog.getItemText(which);
        if (!TextUtils.isEmpty(item)){
            if (item.equals(activity.getString(R.string.talriria_delete))){
                // The menu is not dismissed here; only onCancel dismisses it.
                activity.deleteVote(info);
            }
        }

    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
