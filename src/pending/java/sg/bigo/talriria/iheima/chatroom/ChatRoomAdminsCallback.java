/*
 * Call-event listener for the admins settings screen. It copies each new admin uid list into the
 * activity's adminUids and redraws the list. It closes the screen once the current user is neither
 * an admin nor the room owner.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.sdk.util.Logger;

class ChatRoomAdminsCallback extends CallEventAdapter {

    final ChatRoomAdminsSettingActivity activity;

    ChatRoomAdminsCallback(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullAdminsResult(int resCode, long roomId, List<Integer> admins) {
        Logger.debug("TAG", "pullChatRoomAdminRes:" + resCode);
        // Result code 0 is success; any other code leaves the old list in place and shows a
        // failure toast.
        if (resCode == 0) {
            Logger.debug(ChatRoomAdminsSettingActivity.TAG, "pullChatRoomAdmin admins:" + admins.size());
            activity.adminUids = (ArrayList) admins;
            activity.refreshAdmins(admins);
            return;
        }
        Toast.makeText(activity, R.string.talriria_pull_chat_room_admins_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdminsUpdated(long roomId, List<Integer> admins) {
        Logger.debug(ChatRoomAdminsSettingActivity.TAG, "On ChatRoomAdminsUpdateNotify");
        // The update is kept if the current user's uid is in the new list or is the room owner's.
        // Otherwise the user was removed, so the page shows a toast and finishes.
        if (admins.contains(activity.myUid) || activity.roomInfo.ownerUid == activity.myUid) {
            activity.adminUids = (ArrayList) admins;
            activity.refreshAdmins(admins);
            return;
        }
        Toast.makeText(activity, R.string.talriria_you_have_removed_from_admins, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

}
