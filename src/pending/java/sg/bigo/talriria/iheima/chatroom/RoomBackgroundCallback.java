/*
 * Sets a blurred room background from a user's large head icon once UserInfoCache delivers the
 * contact, passing a fixed room-background drawable along with it. A null contact leaves the
 * layout unchanged.
 */
package sg.bigo.talriria.iheima.chatroom;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.imageview.BlurredLayout;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

class RoomBackgroundCallback implements UserInfoCache.UserInfoCallback {

    final ChatRoomVoiceFragment fragment;
    final BlurredLayout layout;

    RoomBackgroundCallback(ChatRoomVoiceFragment fragment, BlurredLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
        if (contactInfoStruct != null) {
            layout.setBlurImage(contactInfoStruct.bigHeadIconUrl, R.drawable.talriria_frozen_random_room_background);
        }
    }

}
