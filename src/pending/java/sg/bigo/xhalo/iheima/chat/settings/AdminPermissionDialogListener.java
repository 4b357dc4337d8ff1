package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.talriria.iheima.chat.settings.GroupManageActivity;

class AdminPermissionDialogListener implements CommonDialog.ActionSheetCallback {
    final GroupManageActivity activity;

    AdminPermissionDialogListener(GroupManageActivity groupManageActivity) {
        this.activity = groupManageActivity;
    }

    /**
     * Only indices 0 and 1 map to permission values, which are the same numbers. Any other index
     * does nothing, and this method never dismisses the dialog itself.
     */
    public void onSelected(int index) {
        switch (index) {
            case 0:
                this.activity.onPermissionSelected(0);
                return;
            case 1:
                this.activity.onPermissionSelected(1);
                return;
            default:
                return;
        }
    }

    public void onCancel() {
        // Cancelling only dismisses the dialog and leaves permissions unchanged.
        this.activity.permissionDialog.dismiss();
    }
}
