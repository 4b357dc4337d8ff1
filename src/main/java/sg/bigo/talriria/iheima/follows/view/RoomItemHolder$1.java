package sg.bigo.talriria.iheima.follows.view;

import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * Applies a loaded user's avatar to a room row, if the row still shows that user.
 */
public final class RoomItemHolder$1 implements UserInfoLoader.UserInfoCallback {
    final RoomItemHolder holder;

    public RoomItemHolder$1(RoomItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onGetUserInfo(ContactInfoStruct user) {
        if (user != null) {
            // Drops the result if the holder was rebound to another user while loading.
            if (user.uid == this.holder.userUid) {
                this.holder.avatar.setAvatarImage(user.headIconUrl, user.gender);
            }
        } else {
            // A null result resets the avatar even if the holder has since been rebound.
            this.holder.avatar.setAvatarImage(null, "2");
        }
    }
}
