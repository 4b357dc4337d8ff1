/*
 * Caches the child views of one room list row so they are looked up only once per row. userUid
 * records which user the row currently shows. AvatarUserInfoCallback uses that uid to drop
 * user-info results for a user the row no longer displays.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

public final class RoomItemHolder {
    public YYAvatar avatar;
    public RelativeLayout dataLayout;
    public View fullDivider;
    public TextView onlineCountText;
    public TextView ownerIdText;
    public View paddingLeftDivider;
    public TextView roomName;
    public ImageView roomTypeIcon;
    ImageView sectionIcon;
    public LinearLayout sectionLayout;
    TextView sectionText;
    public TextView topicText;
    /**
     * Set by the code that binds the row; the avatar callback compares against it.
     */
    public int userUid;

    /**
     * Each lookup assumes the row layout contains these ids. A missing id leaves that field null.
     */
    public RoomItemHolder(View v) {
        this.dataLayout = (RelativeLayout) v.findViewById(R.id.rl_item_room_data);
        this.sectionLayout = (LinearLayout) v.findViewById(R.id.ll_item_room_section);
        this.sectionIcon = (ImageView) v.findViewById(R.id.iv_item_room_section);
        this.sectionText = (TextView) v.findViewById(R.id.tv_item_room_section);
        this.avatar = (YYAvatar) v.findViewById(R.id.item_room_img_avatar);
        this.roomName = (TextView) v.findViewById(R.id.item_chat_room_name);
        this.roomTypeIcon = (ImageView) v.findViewById(R.id.iv_room_type);
        this.ownerIdText = (TextView) v.findViewById(R.id.item_chat_room_owner_id);
        this.topicText = (TextView) v.findViewById(R.id.item_chat_room_topic);
        this.fullDivider = v.findViewById(R.id.full_divider);
        this.paddingLeftDivider = v.findViewById(R.id.paddingleft_divider);
        this.onlineCountText = (TextView) v.findViewById(R.id.tv_online_count);
    }

    public static final class AvatarUserInfoCallback implements UserInfoLoader.UserInfoCallback {
        final RoomItemHolder holder;

        public AvatarUserInfoCallback(RoomItemHolder holder) {
            this.holder = holder;
        }

        @Override
        public final void onGetUserInfo(ContactInfoStruct user) {
            if (user != null) {
                if (user.uid == this.holder.userUid) {
                    this.holder.avatar.setAvatarImage(user.headIconUrl, user.gender);
                }
            } else {
                this.holder.avatar.setAvatarImage(null, "2");
            }
        }
    }
}
