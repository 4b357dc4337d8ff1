/*
 * Closes the dialog that was handed in at construction, so one listener class can serve any
 * CommonAlertDialog.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;

/**
 * The missing-permission hint's OK button: closes the hint.
 */
class LackPermissionOkListener implements View.OnClickListener {
    final ChatRoomMainPageFragment fragment;
    final CommonAlertDialog dialog;

    LackPermissionOkListener(ChatRoomMainPageFragment fragment, CommonAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog passed in, not a field of the fragment.
        dialog.dismiss();
    }
}
