/*
 * Handles the pulled profile of one user for the incoming-invite fragment. It sets the avatar view
 * and binds a display name to the room name view, falling back to the unknown-people string when
 * no name arrives. Both paths return early once the fragment has no activity, since the result can
 * arrive after it is detached.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomIncomingInviteFragment;

class InviteAvatarCallback implements UserInfoPuller.UserInfoListener {

    final ChatRoomIncomingInviteFragment fragment;
    final int userUid;
    final YYAvatar avatar;

    InviteAvatarCallback(ChatRoomIncomingInviteFragment fragment, int userUid, YYAvatar avatar) {

        this.fragment = fragment;
        this.userUid = userUid;
        this.avatar = avatar;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> datas) {

        Activity activity = this.fragment.getActivity();
        if(activity == null) {
            return;
        }

        String avatarUrl = null;
        // The default label stays when the profile is missing or its name is empty.
        String roomName = this.fragment.getString(R.string.talriria_chat_room_room_unknown_people);
        ContactInfoStruct info = datas.get(this.userUid);
        if(info != null && !StringUtils.isEmpty(info.name)) {
            roomName = info.name;
        }

        if(info != null) {
            // With a large icon URL, the small icon's disk-cached bitmap, if present, becomes the
            // default and error image while the large one loads. It is also handed to the call
            // manager, even when it is null.
            if(!TextUtils.isEmpty(info.headIconUrlBig)) {
                Bitmap bmp = ImageManager.getInstance().getDiskCache().getBitmap(info.headIconUrl);
                if(bmp != null) {
                    avatar.setDefaultImage(bmp);
                    avatar.setErrorImage(bmp);
                }
                this.fragment.callManager.setAvatarBitmap(bmp);
                avatarUrl = info.headIconUrlBig;
                this.avatar.setImageUrl(avatarUrl);
            } else {
                // Without a large icon, the small URL and the gender set the avatar directly.
                this.avatar.setAvatarImage(info.headIconUrl, info.gender);
            }
        }

        // The name is bound whether or not a profile was found.
        this.fragment.bindInviteInfo(this.fragment.roomNameView, roomName);
    }

    @Override
    public void onFailed() {

        if(this.fragment.getActivity() == null) {
            return;
        }

        String roomName = this.fragment.getString(R.string.talriria_chat_room_room_unknown_people);
        this.fragment.bindInviteInfo(this.fragment.roomNameView, roomName);
    }
}
