/*
 * Routes the choices of VoteDetailActivity's action sheet to the activity's handlers.
 */
package sg.bigo.talriria.iheima.vote;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;

class VoteDetailDialogListener implements CommonDialog.ActionSheetCallback {
    final VoteDetailActivity activity;
    VoteDetailDialogListener(VoteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int which) {
        // Index 0 and index 1 run the two actions without dismissing the sheet here. Index 2 and
        // cancel only dismiss it; any other index is ignored.
        switch (which) {
            case 0:
                activity.onFirstActionSelected();
                break;
            case 1:
                activity.onSecondActionSelected();
                break;
            case 2:
                activity.actionDialog.dismiss();
                break;
        }
    }

    @Override
    public void onCancel() {
        activity.actionDialog.dismiss();
    }
}
