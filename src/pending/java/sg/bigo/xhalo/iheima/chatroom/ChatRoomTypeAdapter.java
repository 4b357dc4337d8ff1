/*
 * Builds one pager page per room channel type, each showing a type icon, an online count and up to
 * two room slots. addRoomType inflates and appends a page. It fills the slots' avatars through
 * asynchronous UserInfoManager lookups, and each callback checks the returned uid before applying
 * the avatar. RoomTypeHolder objects are kept as keyed tags on each page, which lets clearRoomType
 * find and reset them later. getItemPosition reports every page as changed, so each
 * notifyDataSetChanged rebuilds all pages from roomViews.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.UserInfoManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.ShowRoom;
import sg.bigo.xhalolib.sdk.protocol.chatroom.ShowRoomInfo;

public class ChatRoomTypeAdapter extends PagerAdapter {
    static final String TAG = ChatRoomTypeAdapter.class.getSimpleName();
    /**
     * Receives the room when an avatar bound by bindRoom is clicked; may be null, in which case
     * clicks do nothing.
     */
    OnRoomClickListener listener;
    List<View> roomViews = new ArrayList();
    private Context context;

    /**
     * Holds the views of one room slot inside a page; bindViews must run before reset or bindRoom.
     */
    final class RoomTypeHolder {
        YYAvatar avatar;
        ImageView recommendIcon;
        TextView membersCountText;
        TextView roomNameText;
        View bottomBar;

        RoomTypeHolder() {
        }

        final void bindViews(View itemView) {
            this.recommendIcon = (ImageView) itemView.findViewById(R.id.iv_room_recommond);
            this.avatar = (YYAvatar) itemView.findViewById(R.id.iv_image);
            this.membersCountText = (TextView) itemView.findViewById(R.id.tv_room__members_count);
            this.roomNameText = (TextView) itemView.findViewById(R.id.tv_room_name);
            this.bottomBar = itemView.findViewById(R.id.chatroom_type_bottom);
        }

        /**
         * Clears the avatar and its click handler and hides the recommend icon and bottom bar (8
         * is View.GONE). The name and count texts keep their old values.
         */
        final void reset() {
            this.avatar.setAvatar(null, "2");
            this.avatar.setOnClickListener(null);
            this.recommendIcon.setVisibility(8);
            this.bottomBar.setVisibility(8);
        }

        /**
         * Clears the slot first so nothing from a previous room survives, then shows the bottom
         * bar (0 is View.VISIBLE). The avatar becomes clickable only once the owner's info
         * arrives; a null answer leaves the default avatar with no click handler.
         */
        public final void bindRoom(final RoomInfo roomInfo) {
            this.avatar.setAvatar(null, "2");
            this.avatar.setOnClickListener(null);
            this.recommendIcon.setVisibility(8);
            this.bottomBar.setVisibility(0);
            this.roomNameText.setText(roomInfo.roomName);
            this.membersCountText.setText(ChatRoomTypeAdapter.this.context.getString(R.string.talriria_header_room_online_num, new Object[]{Integer.valueOf(roomInfo.userCount)}));
            // Bit 2 of room_flag shows the recommend icon: a room_flag of 3 shows it, while 1
            // leaves it hidden.
            if ((roomInfo.room_flag & 2) != 0) {
                this.recommendIcon.setVisibility(0);
            }
            UserInfoManager.getInstance().getUserInfo(roomInfo.ownerUid, new UserInfoManager.UserInfoListener() {
                public final void onGetUserInfo(ContactInfoStruct info) {
                    if (info != null) {
                        // Ignore answers for an owner this holder no longer shows
                        if (info.uid == roomInfo.ownerUid) {
                            RoomTypeHolder.this.avatar.setAvatar(info.headIconUrl, info.gender);
                            RoomTypeHolder.this.avatar.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View v) {
                                    if (roomInfo != null && ChatRoomTypeAdapter.this.listener != null) {
                                        ChatRoomTypeAdapter.this.listener.onRoomClick(roomInfo);
                                    }
                                }
                            });
                        }
                    } else {
                        RoomTypeHolder.this.avatar.setAvatar(null, "2");
                    }
                }
            });
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(RoomInfo roomInfo);
    }

    public ChatRoomTypeAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return this.roomViews == null ? 0 : this.roomViews.size();
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public int getItemPosition(Object object) {
        // POSITION_NONE for every page, so any notifyDataSetChanged removes and re-adds all pages.
        return -2;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are the stored views looked up by position; nothing is inflated or recycled here.
        container.removeView((View) this.roomViews.get(position));
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.roomViews.get(position));
        return this.roomViews.get(position);
    }

    /**
     * Inflates a page, binds two slot holders and sets the type icon and online count. Channel
     * type 0, 1 and any other value each select their own flag drawable and count string. The page
     * is appended to roomViews, but this method does not call notifyDataSetChanged.
     */
    public final void addRoomType(ShowRoomInfo showRoomInfo, int channelType) {
        View header_item = LayoutInflater.from(this.context).inflate(R.layout.talriria_layout_chat_room_type, null);
        ImageView audioFlag = (ImageView) header_item.findViewById(R.id.iv_room_type);
        TextView countText = (TextView) header_item.findViewById(R.id.tv_room_num);
        View first_item = header_item.findViewById(R.id.first_item);
        final RoomTypeHolder holder1 = new RoomTypeHolder();
        holder1.bindViews(first_item);
        // The holders are stored under resource-id keys so that clearRoomType can read them back
        // from the page view.
        header_item.setTag(R.string.talriria_chat_room_header_first, holder1);
        View second_item = header_item.findViewById(R.id.second_item);
        final RoomTypeHolder holder2 = new RoomTypeHolder();
        holder2.bindViews(second_item);
        header_item.setTag(R.string.talriria_chat_room_header_second, holder2);
        List<ShowRoom> roomInfos = new ArrayList();
        roomInfos = showRoomInfo.roomInfo;
        // The count shown is the channel total from showRoomInfo, not a sum over the listed rooms.
        final int userCount = showRoomInfo.userCount;
        if (channelType == 0) {
            audioFlag.setImageResource(R.drawable.talriria_audio_flag);
            countText.setText(MyApplication.getAppContext().getString(R.string.talriria_audio_room_online_num, new Object[]{Integer.valueOf(userCount)}));
        } else if (channelType == 1) {
            audioFlag.setImageResource(R.drawable.talriria_live_video_flag);
            countText.setText(MyApplication.getAppContext().getString(R.string.talriria_video_room_online_num, new Object[]{Integer.valueOf(userCount)}));
        } else {
            audioFlag.setImageResource(R.drawable.talriria_guess_flag);
            countText.setText(MyApplication.getAppContext().getString(R.string.talriria_guess_room_online_num, new Object[]{Integer.valueOf(userCount)}));
        }
        // A null or empty room list resets both slots.
        if (roomInfos == null) {
            holder1.reset();
            holder2.reset();
        } else if (roomInfos != null && roomInfos.size() == 0) {
            holder1.reset();
            holder2.reset();
        } else if (roomInfos != null && roomInfos.size() == 1) {
            final int ownerUid = roomInfos.get(0).owner;
            UserInfoManager.getInstance().getUserInfo(ownerUid, new UserInfoManager.UserInfoListener() {
                public final void onGetUserInfo(ContactInfoStruct info) {
                    if (info != null) {
                        if (info.uid == ownerUid) {
                            holder1.avatar.setAvatar(info.headIconUrl, info.gender);
                        }
                    } else {
                        holder1.avatar.setAvatar(null, "2");
                    }
                }
            });
            holder2.avatar.setAvatar(null, "2");
        } else if (roomInfos != null && roomInfos.size() > 1) {
            final int firstOwnerUid = roomInfos.get(0).owner;
            UserInfoManager.getInstance().getUserInfo(firstOwnerUid, new UserInfoManager.UserInfoListener() {
                public final void onGetUserInfo(ContactInfoStruct info) {
                    if (info != null) {
                        if (info.uid == firstOwnerUid) {
                            holder1.avatar.setAvatar(info.headIconUrl, info.gender);
                        }
                    } else {
                        holder1.avatar.setAvatar(null, "2");
                    }
                }
            });
            final int secondOwnerUid = roomInfos.get(1).owner;
            UserInfoManager.getInstance().getUserInfo(secondOwnerUid, new UserInfoManager.UserInfoListener() {
                public final void onGetUserInfo(ContactInfoStruct info) {
                    if (info != null) {
                        if (info.uid == secondOwnerUid) {
                            holder2.avatar.setAvatar(info.headIconUrl, info.gender);
                        }
                    } else {
                        holder2.avatar.setAvatar(null, "2");
                    }
                }
            });
        }
        // The untagged slot stores the channel type as an Integer, separate from the two keyed
        // holder tags.
        header_item.setTag(Integer.valueOf(channelType));
        this.roomViews.add(header_item);
    }

    public final void clearRoomType(int index) {
        // An index past the list is ignored. The page stays in roomViews, and only its two slots
        // are reset.
        if (index < this.roomViews.size()) {
            View header_item = (View) this.roomViews.get(index);
            ((RoomTypeHolder) header_item.getTag(R.string.talriria_chat_room_header_first)).reset();
            ((RoomTypeHolder) header_item.getTag(R.string.talriria_chat_room_header_second)).reset();
        }
    }
}
