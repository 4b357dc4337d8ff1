/*
 * Maps a tapped action-sheet row to a family-detail action, where the meaning of a row index
 * depends on the action type fixed at construction. Type 0 offers join and open chat, type 1
 * offers join and leave, and type 2 offers only leave. Unknown types or rows do nothing.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;

class ActionSheetListener implements CommonDialog.ActionSheetCallback {
    final int actionType;
    final FamilyDetailInfoActivity activity;

    ActionSheetListener(FamilyDetailInfoActivity familyDetailInfoActivity, int actionType) {
        this.activity = familyDetailInfoActivity;
        this.actionType = actionType;
    }

    @Override
    public void onItemSelected(int which) {
        // Example: actionType 1 with which 1 calls confirmLeaveFamily, and so does actionType 2
        // with which 0, because leave is the first row in that sheet.
        switch (this.actionType) {
            case 0:
                switch (which) {
                    case 0:
                        this.activity.joinFamilyGroup();
                        break;
                    case 1:
                        this.activity.openGroupChat();
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                switch (which) {
                    case 0:
                        this.activity.joinFamilyGroup();
                        break;
                    case 1:
                        this.activity.confirmLeaveFamily();
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (which) {
                    case 0:
                        this.activity.confirmLeaveFamily();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling the sheet takes no action.
     */
    @Override
    public void onCancel() {
    }
}
