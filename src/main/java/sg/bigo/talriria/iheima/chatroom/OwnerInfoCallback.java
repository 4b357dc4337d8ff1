/*
 * Applies a UserInfoPuller reply to the row that asked for it: the entry for the holder's current
 * ownerUid sets the avatar and owner line, and fills an empty room name from the owner's name.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;

class OwnerInfoCallback implements UserInfoPuller.UserInfoListener {

    final FetchOwnerInfoTask task;

    OwnerInfoCallback(FetchOwnerInfoTask task) {
        this.task = task;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> result) {
        if (result == null || result.isEmpty())
            return;
        // Other uids in the batched reply are ignored; a row rebound to an owner absent from the
        // reply is left alone.
        if (result.get(task.holder.ownerUid) == null)
            return;
        String userName = result.get(task.holder.ownerUid).name;
        task.holder.avatar.setImageUrl(result.get(task.holder.ownerUid).headIconUrl);
        task.holder.ownerView.setText(task.holder.adapter.context.getString(R.string.talriria_room_owner) + userName);
        CharSequence roomName = task.holder.nameView.getText();
        if (TextUtils.isEmpty(roomName)) {
            task.holder.nameView.setText(userName + task.holder.adapter.context.getString(R.string.talriria_chat_room_belong));
        }
    }

    @Override
    public void onFailed() {
    }

}
