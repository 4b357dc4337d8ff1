/*
 * Builds a popup dialog with five buttons and a cancel entry. Four buttons have hard-coded Chinese
 * labels and one takes its label from a string resource. The activity passed in is handed to the
 * base dialog and also kept in a field.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.app.Activity;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;

public final class ChatRoomAdminDialog extends CommonPopupDialog {
    private final Activity activity;

    public ChatRoomAdminDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        addButton("修改房间Logo");
        addButton("修改房间名称");
        addButton("修改房间类型");
        addButton("修改房间话题");
        addButton(AppContext.getContext().getString(R.string.talriria_chatroom_admin_setting));
        setCancelTextRes(R.string.talriria_cancel);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
