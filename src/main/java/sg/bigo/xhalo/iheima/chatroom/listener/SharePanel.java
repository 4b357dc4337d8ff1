/*
 * Builds a four-row list dialog of share targets. On a tap it shares the room that is current at
 * that moment through ShareHelper, passing the room's owner uid, its name and a share page address
 * that carries the room id and the URL-encoded name. The dialog is kept so that dismiss can close
 * it and drop the reference.
 */
package sg.bigo.xhalo.iheima.chatroom.listener;

import android.app.Activity;
import android.app.AlertDialog;

import java.net.URLEncoder;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.xhalo.iheima.chatroom.share.ShareHelper;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * The share targets of the room page. Picking one shares the current room's page; with no
 * current room nothing is shared.
 */
public class SharePanel {
    private final Activity activity;
    private AlertDialog dialog;

    public SharePanel(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        String[] names = {activity.getString(R.string.talriria_share_send_to_weixin_circle),
                activity.getString(R.string.talriria_share_to_weixin_friend),
                activity.getString(R.string.talriria_share_send_to_qzone),
                activity.getString(R.string.talriria_share_to_qq_friend)};
        // which is the tapped row, 0 to 3 in the order of names, and goes to ShareHelper as the
        // target.
        dialog = new AlertDialog.Builder(activity).setItems(names, (d, which) -> {
            RoomInfo room = ChatRoomModel.getCurrentRoom();
            if (room != null) {
                new ShareHelper(activity).share(which, room.ownerUid,
                        activity.getString(R.string.talriria_room_share_title), room.roomName, null,
                        "http://www.share-host.example/roomshare/index.html?roomId=" + room.roomId
                                + "&roomName=" + URLEncoder.encode(room.roomName), null);
            }
        }).show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog is not showing, so a second dismiss does nothing until show
        // runs again.
        dialog = null;
    }
}
