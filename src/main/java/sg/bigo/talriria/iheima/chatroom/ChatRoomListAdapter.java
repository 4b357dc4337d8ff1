/*
 * Builds and draws one scrolling list that mixes the user's own rooms, a section of rooms filtered
 * by keyword, and a section of user contacts. Each setter stores new data and calls rebuildItems.
 * That method flattens everything into ListItem rows, which are section headers and data rows, and
 * the setter then calls notifyDataSetChanged. getView reads only that flattened list. Headers and
 * rooms share one recycled layout and view type, and contacts use a second one. Room owner avatars
 * and contact family names arrive through async loader callbacks, which write only if the recycled
 * holder still shows the same owner or contact.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.ResourceUtils;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

public final class ChatRoomListAdapter extends BaseAdapter {
    /**
     * rebuildItems uses this twice: as the header text above the room section, and as the category
     * name that matchesFilter tests each room against.
     */
    private String keyword;
    private List<SpecialRoomInfo> specialRooms = new ArrayList<SpecialRoomInfo>();
    /**
     * A private copy of the rooms passed to updateRooms, so clearing it never touches the caller's
     * list.
     */
    private List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    /**
     * The flattened rows in display order. getView, getCount and getItemViewType all index into
     * this list. It changes only inside rebuildItems, and each setter here follows that call with
     * notifyDataSetChanged.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private Context context;
    /**
     * Callers fill this directly. New contents reach the list only on the next rebuildItems, where
     * each contact becomes a row under the user header.
     */
    public List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
    /**
     * Shared by all contact rows to look up family group names by family id.
     */
    private GroupInfoCache groupInfoLoader = new GroupInfoCache();

    public ChatRoomListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rooms argument must be non-null, because addAll is called on it. Example: keyword 视频直播
     * with one voice room and one video room gives the own rooms, a 视频直播 header row, then only the
     * video room.
     */
    public void updateRooms(List<RoomInfo> rooms, String keyword) {
        this.keyword = keyword;
        this.rooms.clear();
        this.rooms.addAll(rooms);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Rebuilds from scratch in three stages. First come the own rooms with no header, then the
     * keyword header and the matching rooms, then the 用户 header and every contact. The room header
     * is added whenever the keyword is non-empty and rooms exist, even if no room then passes
     * matchesFilter.
     */
    public void rebuildItems() {
        if (this.items == null) {
            this.items = new ArrayList<ListItem>();
        } else {
            this.items.clear();
        }
        // The own rooms lead the list, ahead of any section.
        for (RoomInfo info : this.myRooms) {
            addItem(info, 1);
        }
        // With no rooms and no contacts, the list holds just the own rooms and no header is added.
        if (this.rooms.isEmpty() && this.contacts.isEmpty()) {
            return;
        }
        if (this.rooms != null && !this.rooms.isEmpty()) {
            // An empty or null keyword adds no header, and matchesFilter then rejects every room.
            // In that case only the own rooms appear above the contacts.
            if (!TextUtils.isEmpty(keyword)) {
                addHeader(keyword);
            }
            for (RoomInfo info : this.rooms) {
                if (matchesFilter(info)) {
                    addItem(info, 1);
                }
            }
        }
        if (this.contacts != null && !this.contacts.isEmpty()) {
            addHeader("用户");
            for (ContactInfoStruct user : this.contacts) {
                // Contacts get sortKey -1, while rooms get 1.
                addItem(user, -1);
            }
        }
    }

    // The keyword names a room category; unknown categories match no room.
    private boolean matchesFilter(RoomInfo room) {
        // A null room or a null keyword matches nothing. The two general room labels accept every
        // room, and the other labels defer to the room's own type check.
        if (room == null || this.keyword == null) {
            return false;
        }
        switch(this.keyword){
		    case "语音聊天":
		    	return room.isVoiceRoom();
		    case "视频直播":
		    	return room.isVideoRoom();
		    case "房间":
		    	return true;
		    case "在线房间":
		    	return true;
		    case "金币竞猜":
		    	return room.isGuessRoom();
		    case "游戏直播":
		    	return room.isGameLiveRoom();
		    default:
		    	return false;
        }
           
    }

    /**
     * One flattened row. It is either a header whose data is its String text, or a data row whose
     * data is a RoomInfo or a ContactInfoStruct.
     */
    public static final class ListItem {
        public Object data;
        /**
         * The add helpers set this to -1 for headers and contacts and to 1 for rooms.
         */
        int sortKey;
        public boolean isSection;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check here, so an out-of-range position throws from List.get.
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // The two view types match the 0 and 1 returned by getItemViewType, so a recycled row is
        // only handed back to the branch that inflated it.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = this.items.get(position);
        // Only contact rows use type 1. Headers, rooms and null entries share type 0, which is why
        // the room layout also contains a section layout.
        return (item == null || !(item.data instanceof ContactInfoStruct)) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder holder;
        UserViewHolder userHolder;
        switch (getItemViewType(position)) {
            case 0:
                // Views are inflated and looked up once per new row. The holder stored as the tag
                // lets recycled rows skip findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.talriria_item_roomlist, parent, false);
                    holder = new RoomViewHolder();
                    holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_room_data);
                    holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_room_section);
                    holder.sectionIcon = (ImageView) convertView.findViewById(R.id.iv_item_room_section);
                    holder.sectionText = (TextView) convertView.findViewById(R.id.tv_item_room_section);
                    holder.avatar = (YYAvatar) convertView.findViewById(R.id.item_room_img_avatar);
                    holder.nameView = (TextView) convertView.findViewById(R.id.item_chat_room_name);
                    holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_room_type);
                    holder.ownerIdView = (TextView) convertView.findViewById(R.id.item_chat_room_owner_id);
                    holder.topicView = (TextView) convertView.findViewById(R.id.item_chat_room_topic);
                    holder.fullDivider = convertView.findViewById(R.id.full_divider);
                    holder.paddingDivider = convertView.findViewById(R.id.paddingleft_divider);
                    holder.onlineCountView = (TextView) convertView.findViewById(R.id.tv_online_count);
                    convertView.setTag(holder);
                } else {
                    holder = (RoomViewHolder) convertView.getTag();
                }
                // The first row, a section row, and the row right after a section get the
                // full-width divider. All other rows get the indented one.
                if (position == 0) {
                    holder.fullDivider.setVisibility(View.VISIBLE);
                    holder.paddingDivider.setVisibility(View.GONE);
                } else if (((ListItem) getItem(position)).isSection || ((ListItem) getItem(position - 1)).isSection) {
                    holder.fullDivider.setVisibility(View.VISIBLE);
                    holder.paddingDivider.setVisibility(View.GONE);
                } else {
                    holder.fullDivider.setVisibility(View.GONE);
                    holder.paddingDivider.setVisibility(View.VISIBLE);
                }
                ListItem item = (ListItem) getItem(position);
                if (item.isSection) {
                    String section = (String) item.data;
                    // Section rows hide the room data layout and show the header layout. Click
                    // listeners on the header text are cleared so it never keeps handlers from an
                    // earlier bind.
                    holder.dataLayout.setVisibility(View.GONE);
                    holder.sectionLayout.setVisibility(View.VISIBLE);
                    holder.sectionText.setText(section);
                    holder.sectionText.setOnClickListener(null);
                    holder.sectionText.setOnLongClickListener(null);
                    break;
                } else if (item.data instanceof RoomInfo) {
                    RoomViewHolder roomViewHolder;
                    final RoomInfo info = (RoomInfo) item.data;
                    // Recorded before the async owner lookup, so its callback can tell whether
                    // this holder has since been rebound to another owner's room.
                    holder.ownerUid = info.ownerUid;
                    holder.dataLayout.setVisibility(View.VISIBLE);
                    holder.sectionLayout.setVisibility(View.GONE);
                    // Clears the badge on the right of the name, since a recycled row may still
                    // carry one. The flag checks below may set it again.
                    holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    // Highlight the room the user is currently in
                    RoomInfo roomInfo = GroupCallManager.getInstance(this.context).getRoomInfo();
                    // Rows are matched by roomId against the room of the current call. A null
                    // means there is no current room, so every row gets the normal color.
                    if (roomInfo == null || roomInfo.roomId != info.roomId) {
                        roomViewHolder = holder;
                        roomViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.talriria_item_name));
                    } else {
                        roomViewHolder = holder;
                        roomViewHolder.nameView.setTextColor(this.context.getResources().getColor(R.color.talriria_item_room_name_inside));
                        holder = roomViewHolder;
                    }
                    // Type icons follow this precedence: guess, then game live, then video. Voice
                    // is the fallback for any other room.
                    if (info.isGuessRoom()) {
                        holder.typeIcon.setImageResource(R.drawable.talriria_ic_room_guess);
                        roomViewHolder = holder;
                    } else if (info.isGameLiveRoom()) {
                        holder.typeIcon.setImageResource(R.drawable.talriria_ic_room_game_live);
                        roomViewHolder = holder;
                    } else if (info.isVideoRoom()) {
                        holder.typeIcon.setImageResource(R.drawable.talriria_ic_room_video);
                        roomViewHolder = holder;
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.talriria_ic_room_voice);
                        roomViewHolder = holder;
                    }
                    // Only one badge is shown, chosen by precedence: flag bit 2, then bit 4, then
                    // the lock. Example: room_flag 6 has both bits set and gets the bit-2 badge.
                    if ((info.room_flag & 2) != 0) {
                        roomViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_list_recommond, 0);
                    } else if ((info.room_flag & 4) != 0) {
                        roomViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_active, 0);
                    } else if (info.isRoomLocked()) {
                        roomViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_chat_room_lock, 0);
                    } else {
                        roomViewHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    // An empty or null name is written as an empty string, so a recycled row drops
                    // the previous room's name.
                    if (!TextUtils.isEmpty(info.roomName)) {
                        holder.nameView.setText(info.roomName);
                    } else {
                        holder.nameView.setText("");
                    }
                    // Both branches set the visibility, so a recycled row never keeps the previous
                    // room's topic state.
                    if (StringUtils.isEmpty(info.topic)) {
                        holder.topicView.setVisibility(View.GONE);
                    } else {
                        holder.topicView.setVisibility(View.VISIBLE);
                        holder.topicView.setText(info.topic);
                    }
                    holder.onlineCountView.setText(String.valueOf(info.userCount));
                    // A placeholder avatar is shown until the owner lookup returns, so a recycled
                    // row does not show the previous owner's avatar.
                    holder.avatar.setAvatarImage(null, "2");
                    // Shows the room's public_id through the owner id format string.
                    holder.ownerIdView.setText(ResourceUtils.getString(R.string.talriria_room_owner_id, Integer.valueOf(info.public_id)));
                    // A final copy of the holder for the callback to capture.
                    final RoomViewHolder holder2 = holder;
                    UserInfoLoader.getInstance().fetchUserInfo(holder.ownerUid, new UserInfoLoader.UserInfoCallback() {
                        @Override
                        public final void onGetUserInfo(ContactInfoStruct contact) {
                            // A null result always resets the avatar to the placeholder. A
                            // non-null result is applied only if its uid still matches the row's
                            // owner.
                            if (contact != null) {
                                // Ignore results for a row that was recycled for another owner
                                if (contact.uid == holder2.ownerUid) {
                                    holder2.avatar.setAvatarImage(contact.headIconUrl, contact.gender);
                                }
                            } else {
                                holder2.avatar.setAvatarImage(null, "2");
                            }
                        }
                    });
                    break;
                }
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.talriria_item_userlist, parent, false);
                    userHolder = new UserViewHolder();
                    userHolder.avatar = (YYAvatar) convertView.findViewById(R.id.item_room_img_avatar);
                    userHolder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
                    userHolder.signupView = (TextView) convertView.findViewById(R.id.tv_signup);
                    userHolder.familyView = (TextView) convertView.findViewById(R.id.tv_family_name);
                    userHolder.genderAgeView = (GenderAndAgeTextView) convertView.findViewById(R.id.tv_gender_age);
                    userHolder.fullDivider = convertView.findViewById(R.id.full_divider);
                    userHolder.paddingDivider = convertView.findViewById(R.id.paddingleft_divider);
                    convertView.setTag(userHolder);
                } else {
                    userHolder = (UserViewHolder) convertView.getTag();
                }
                if (position == 0) {
                    userHolder.fullDivider.setVisibility(View.VISIBLE);
                    userHolder.paddingDivider.setVisibility(View.GONE);
                } else if (((ListItem) getItem(position)).isSection || ((ListItem) getItem(position - 1)).isSection) {
                    userHolder.fullDivider.setVisibility(View.VISIBLE);
                    userHolder.paddingDivider.setVisibility(View.GONE);
                } else {
                    userHolder.fullDivider.setVisibility(View.GONE);
                    userHolder.paddingDivider.setVisibility(View.VISIBLE);
                }
                item = (ListItem) getItem(position);
                if (item.data instanceof ContactInfoStruct) {
                    final ContactInfoStruct info2 = (ContactInfoStruct) item.data;
                    // The family view starts hidden and is tagged with this contact. The group
                    // callback compares that tag by identity, so a late result for a contact no
                    // longer bound to this row is dropped.
                    userHolder.familyView.setVisibility(View.GONE);
                    userHolder.familyView.setTag(info2);
                    if (info2 != null) {
                        userHolder.avatar.setAvatarImage(info2.headIconUrl, info2.gender);
                        userHolder.genderAgeView.setGenderAndAge(info2.gender, info2.birthday);
                        userHolder.signupView.setText(info2.signature);
                        userHolder.nameView.setText(AvatarLoader.getDisplayName(this.context, info2.name));
                        // The callback may run after the row is recycled, hence the tag check. A
                        // missing or empty group name leaves the family view hidden.
                        this.groupInfoLoader.loadGroupInfo(info2.getFamilyId(), new GroupInfoCache.GroupInfoCallback() {
                            @Override
                            public final void onGroupInfoLoaded(long groupId, SimpleGroupInfo groupInfo) {
                                if (groupInfo == null || StringUtils.isEmpty(groupInfo.groupName)) {
                                    return;
                                }
                                if (userHolder.familyView.getTag() != info2) {
                                    return;
                                }
                                userHolder.familyView.setVisibility(View.VISIBLE);
                                userHolder.familyView.setText(groupInfo.groupName);
                            }
                        });
                        break;
                    }
                    userHolder.avatar.setAvatarImage(null, "2");
                    userHolder.nameView.setText("未知");
                    userHolder.genderAgeView.setGenderAndAge("0", "");
                    userHolder.signupView.setText(null);
                    break;
                }
                break;
            default:
                convertView = null;
                break;
        }
        return convertView;
    }

    /**
     * Header rows carry their text as data and get sortKey -1.
     */
    private void addHeader(String text) {
        ListItem item = new ListItem();
        item.isSection = true;
        item.data = text;
        item.sortKey = -1;
        this.items.add(item);
    }

    private void addItem(Object data, int sortKey) {
        ListItem item = new ListItem();
        item.isSection = false;
        item.sortKey = sortKey;
        item.data = data;
        this.items.add(item);
    }
    
    /**
     * Holder for type 0 rows. It covers both the header layout and the room data layout inside
     * talriria_item_roomlist.
     */
    final class RoomViewHolder {
        TextView sectionText;
        ImageView sectionIcon;
        LinearLayout sectionLayout;
        TextView nameView;
        ImageView typeIcon;
        YYAvatar avatar;
        TextView topicView;
        View fullDivider;
        View paddingDivider;
        TextView ownerIdView;
        TextView onlineCountView;
        RelativeLayout dataLayout;
        /**
         * Owner uid of the room currently bound to this row. Each owner lookup result's uid is
         * compared with it.
         */
        int ownerUid;

        RoomViewHolder() {
        }
    }

    /**
     * Holder for contact rows inflated from talriria_item_userlist.
     */
    final class UserViewHolder {
        TextView signupView;
        TextView familyView;
        GenderAndAgeTextView genderAgeView;
        YYAvatar avatar;
        View fullDivider;
        View paddingDivider;
        TextView nameView;

        UserViewHolder() {
        }
    }

    /**
     * Starts empty so rebuildItems can iterate it before setMyRooms is called.
     */
    private List<RoomInfo> myRooms = new ArrayList<RoomInfo>();
    /** Set by the room list screen, which shows its progress view on onShowLoading. */
    public LoadingListener loadingListener;

    public interface LoadingListener {
        void onShowLoading();
    }

    /** The user's own rooms, shown first; their counts are taken from the current call. */
    public void setMyRooms(List<RoomInfo> rooms) {
        // The given list object is stored as is, not copied. It must be non-null, since
        // rebuildItems iterates it. Its user counts are adjusted before the rebuild reads them.
        GroupCallManager.getInstance(this.context).adjustRoomUserCount(rooms);
        this.myRooms = rooms;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Stores the list, then runs the same rebuild-and-notify sequence as the other setters.
     */
    public void setSpecialRooms(List<SpecialRoomInfo> infos) {
        this.specialRooms = infos;
        rebuildItems();
        notifyDataSetChanged();
    }
}
