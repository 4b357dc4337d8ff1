/*
 * Builds one flat list from the user's own rooms, room search hits and matching users, and draws
 * it with two row layouts. Each setter stores its data, then rebuildItems regenerates the ListItem
 * list and tells EmptyStateListener whether anything is left, and notifyDataSetChanged redraws.
 * getItemViewType picks the user layout for ContactInfoStruct items and the room layout for
 * everything else, including section headers, which the room layout shows through its section
 * view. RoomViewHolder paints flags, distance and the in-room mark, and asks UserInfoCache for the
 * owner's avatar, which RoomUserInfoCallback applies.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CoordinateFormatter;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.SpecialRoomInfo;

public class RoomListAdapter extends BaseAdapter {

    public static final String ONLINE_ROOM_TITLE = "在线房间";
    public static final String ROOM_TITLE = "房间";
    private List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    private List<RoomInfo> ownRooms = new ArrayList<RoomInfo>();
    private List<SpecialRoomInfo> specialRooms = new ArrayList<SpecialRoomInfo>();
    private List<RoomInfo> searchRooms = new ArrayList<RoomInfo>();
    /**
     * The flattened rows that getView draws, rebuilt from scratch on every setter call; positions
     * index into this list.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private Context context;
    private ListView listView;
    private EmptyStateListener emptyListener;
    private String searchKeyword;
    private List<ContactInfoStruct> contacts = new ArrayList<ContactInfoStruct>();
    /**
     * Owner uid taken from the first own room; zero means no own rooms seen yet, which turns off
     * the in-room mark in RoomViewHolder.bind.
     */
    private int ownerUid = 0;

    public RoomListAdapter(Context context) {
        this.context = context;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setEmptyListener(EmptyStateListener l) {
        this.emptyListener = l;
    }

    public void resetRooms(List<RoomInfo> infos) {
    }

    /**
     * Stores infos by reference, so it must not be null: rebuildItems calls isEmpty on it. An
     * empty list keeps the previously recorded ownerUid.
     */
    public void setOwnRooms(List<RoomInfo> infos) {
        if (infos != null && infos.size() > 0) {
            ownerUid = infos.get(0).ownerUid;
        }
        GroupCallManager.getInstance(context).adjustRoomUserCount(infos);
        this.ownRooms = infos;
        rebuildItems();
        notifyDataSetChanged();
    }

    public void setSpecialRooms(List<SpecialRoomInfo> infos) {
        this.specialRooms = infos;
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Copies infos into the adapter's own list, so the caller may reuse its list; a null infos
     * throws from addAll.
     */
    public void setSearchResult(List<RoomInfo> infos, String keyword) {
        this.searchKeyword = keyword;
        searchRooms.clear();
        searchRooms.addAll(infos);
        rebuildItems();
        notifyDataSetChanged();
    }

    /**
     * Same copy-in rule as setSearchResult; the contacts list is never replaced, only cleared and
     * refilled.
     */
    public void setContacts(List<ContactInfoStruct> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
        rebuildItems();
        notifyDataSetChanged();

    }

    /**
     * Example: 2 own rooms, 1 search hit and 3 contacts give 7 rows, with the header at position 3
     * and the contacts at 4 to 6.
     */
    private void rebuildItems() {
        if (items == null) {
            items = new ArrayList<ListItem>();
        }

        items.clear();
        // The empty test covers only these three lists; items stays cleared and the listener gets
        // true, while every non-empty rebuild reports false, even if nothing changed.
        if (searchRooms.isEmpty() && ownRooms.isEmpty() && contacts.isEmpty()) {
            if (emptyListener != null) {
                emptyListener.onEmptyChanged(true);
            }
            return;
        }
        if (emptyListener != null) {
            emptyListener.onEmptyChanged(false);
        }

        // The own rooms lead the list, then the search hits, neither with a header. Contacts
        // follow under their own header.
        for (RoomInfo room : ownRooms) {
            // Rooms get type 1 and contacts and headers -1, but getView picks its layout from the
            // data's class, not from this type.
            addItem(room,1);
        }

        if (searchRooms != null && !searchRooms.isEmpty()) {
            for (RoomInfo room : searchRooms) {
                addItem(room,1);
            }
        }

        if (contacts != null && !contacts.isEmpty()) {
            addSectionHeader("用户");
            for (ContactInfoStruct contact : contacts) {
                addItem(contact,-1);
            }
        }

    }

    /**
     * Header rows carry their title String as data, so getItemViewType sends them to the room
     * layout, whose showSection hides the room part.
     */
    private void addSectionHeader(String title) {
        ListItem item = new ListItem();
        item.setSection(true);
        item.setData(title);
        item.setType(-1);
        items.add(item);
    }

    private void addItem(Object data, int type) {
        ListItem item = new ListItem();
        item.setSection(false);
        item.setType(type);
        item.setData(data);
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Values returned by getItemViewType; ListView needs them to lie between 0 and
     * getViewTypeCount() minus one.
     */
    private final int TYPE_ROOM = 0;
    private final int TYPE_USER = 1;

    @Override
    public int getItemViewType(int position) {
        ListItem item = items.get(position);
        if (item != null && item.getData() instanceof ContactInfoStruct) {
            return TYPE_USER;
        } else {
            return TYPE_ROOM;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, so ListView keeps separate recycle pools and the tag casts in getView
        // always meet the matching holder class.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == TYPE_ROOM) {
            RoomViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.talriria_item_roomlist, null);
                holder = new RoomViewHolder();
                holder.findViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (RoomViewHolder) view.getTag();
            }

            holder.updateDivider(position);

            ListItem item = (ListItem) getItem(position);
            // Header rows skip bind, so the room fields keep whatever the recycled view last
            // showed, hidden behind the GONE container.
            if (item.isSection()) {
                holder.showSection((String)item.getData());
            } else if(item.getData() instanceof RoomInfo){
                holder.bind(position, (RoomInfo)item.getData());
            }
        } else if (getItemViewType(position) == TYPE_USER) {
            UserViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.talriria_item_userlist, null);
                holder = new UserViewHolder();
                holder.findViews(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (UserViewHolder) view.getTag();
            }

            holder.updateDivider(position);

            ListItem item = (ListItem) getItem(position);

            if (item.getData() instanceof ContactInfoStruct) {
                holder.bind((ContactInfoStruct) item.getData());
            }
        }

        return view;
    }

    /**
     * Told after each rebuild whether the three displayed lists are all empty; the same value may
     * be reported repeatedly.
     */
    public interface EmptyStateListener {
        public void onEmptyChanged(boolean yes);
    }

    /**
     * One row of the flattened list: a section title String, a RoomInfo or a ContactInfoStruct,
     * plus the type tag set by addItem or addSectionHeader.
     */
    public static class ListItem {
        Object data;
        boolean isSection;
        int type;

        public Object getData() {
            return data;
        }

        public boolean isSection() {
            return isSection;
        }

        public void setData(Object i) {
            this.data = i;
        }

        public void setType(int type) {
            this.type = type;

        }

        public int getType() {
            return type;
        }

        public void setSection(boolean isSection) {
            this.isSection = isSection;
        }
    }

    private final Set<Integer> pendingUids = new HashSet<Integer>();

    class RoomViewHolder {
        RelativeLayout container;
        TextView sectionView;
        YYAvatar avatar;
        TextView nameView;
        TextView onlineNumView;
        TextView ownerView;
        ImageView recommendIcon;
        ImageView flagIcon1;
        ImageView flagIcon2;
        View fullDivider;
        View paddingDivider;
        TextView nearView;
        TextView inRoomView;

        /**
         * Owner of the room last bound to this holder; RoomUserInfoCallback compares against it to
         * drop replies meant for an earlier room. It shadows the adapter's ownerUid, which bind
         * reaches through RoomListAdapter.this.
         */
        int ownerUid;


        private void findViews(View view) {
            container = (RelativeLayout)view.findViewById(R.id.rl_item_room_data);
            sectionView = (TextView) view.findViewById(R.id.tv_item_room_section);
            avatar = (YYAvatar) view.findViewById(R.id.item_room_img_avatar);
            nameView = (TextView) view.findViewById(R.id.item_chat_room_name);
            flagIcon1 = (ImageView) view.findViewById(R.id.iv_chat_room_flag1);
            flagIcon2 = (ImageView) view.findViewById(R.id.iv_chat_room_flag2);
            onlineNumView = (TextView) view.findViewById(R.id.item_chat_room_online_num);
            ownerView = (TextView) view.findViewById(R.id.item_chat_room_owner);
            recommendIcon = (ImageView) view.findViewById(R.id.item_chat_room_recommond);
            fullDivider = view.findViewById(R.id.full_divider);
            paddingDivider = view.findViewById(R.id.paddingleft_divider);
            nearView = (TextView) view.findViewById(R.id.item_chat_room_near);
            inRoomView = (TextView) view.findViewById(R.id.item_chat_room_in);
        }

        /**
         * A full-width divider goes at the first row and at and just below section headers;
         * between two ordinary rows a left-padded one is used. Example: a header at 3 gives full
         * dividers at 3 and 4 and a padded one at 5.
         */
        private void updateDivider(int position) {
            if (position == 0) {
                fullDivider.setVisibility(View.VISIBLE);
                paddingDivider.setVisibility(View.GONE);
                return;
            }
            ListItem thisPosItem = (ListItem) getItem(position);
            ListItem prevPosItem = (ListItem) getItem(position - 1);
            if (thisPosItem.isSection() || prevPosItem.isSection()) {
                fullDivider.setVisibility(View.VISIBLE);
                paddingDivider.setVisibility(View.GONE);

            } else {
                fullDivider.setVisibility(View.GONE);
                paddingDivider.setVisibility(View.VISIBLE);
            }
        }

        private void bind(int position,RoomInfo room){
            // Recorded first so the owner lookup at the end and its callback see this room's
            // owner.
            ownerUid = room.ownerUid;

            // Undoes showSection, in case this recycled view last showed a header.
            container.setVisibility(View.VISIBLE);
            sectionView.setVisibility(View.GONE);
            // Both flag icons start hidden; the branches below only turn on those they use.
            flagIcon1.setVisibility(View.GONE);
            flagIcon2.setVisibility(View.GONE);

            // Only the first row can get the in-room mark, and only when its owner matches the one
            // recorded by setOwnRooms; since own rooms lead the list, that is the first own room.
            if(position == 0 && RoomListAdapter.this.ownerUid != 0 && room.ownerUid == RoomListAdapter.this.ownerUid){
                nameView.setTextColor(context.getResources().getColor(R.color.talriria_item_name));
                recommendIcon.setVisibility(View.GONE);
                nearView.setVisibility(View.GONE);
                inRoomView.setVisibility(View.VISIBLE);
            }else {
                RoomInfo current = GroupCallManager.getInstance(context).getRoomInfo();
                // Any other row is tinted when it is the room the user is in now, as
                // GroupCallManager reports it.
                if (current!=null && current.roomId == room.roomId){
                    nameView.setTextColor(context.getResources().getColor(R.color.talriria_item_room_name_inside));
                }else{
                    nameView.setTextColor(context.getResources().getColor(R.color.talriria_item_name));
                }

                inRoomView.setVisibility(View.GONE);
                // Bits 2 and 4 show the recommend icon in place of the distance; otherwise a
                // negative distance hides the distance text.
                if ((room.room_flag&2) != 0 || (room.room_flag&4) != 0){
                    nearView.setVisibility(View.GONE);
                    recommendIcon.setVisibility(View.VISIBLE);
                }else{
                    recommendIcon.setVisibility(View.GONE);
                    if(room.distance<0){
                        nearView.setVisibility(View.GONE);
                    }else{
                        String dis = CoordinateFormatter.formatDistance(room.distance);
                        nearView.setText(dis);
                        nearView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Locked rooms keep the lock as the name's drawable, so every flag goes to the
            // ImageViews. Example: room_flag 10 (bits 8 and 2) shows the quiz icon in flagIcon1
            // and the hot icon in flagIcon2.
            if (room.isLocked == 1) {
                Drawable lock = context.getResources().getDrawable(R.drawable.talriria_chat_room_lock);
                lock.setBounds(0, 0, lock.getMinimumWidth(), lock.getMinimumHeight());
                nameView.setCompoundDrawables(null, null, lock, null);
                // 加锁时名称右侧显示锁，其余标志依次显示在flag图标上
                ImageView iconView = flagIcon1;
                // Bit 8 wins over 0x10, and below bit 2 wins over 4; at most one of each pair is
                // shown.
                if ((room.room_flag & 8) != 0) {
                    flagIcon1.setVisibility(View.VISIBLE);
                    flagIcon1.setImageResource(R.drawable.talriria_ic_room_quiz);
                    iconView = flagIcon2;
                } else if ((room.room_flag & 0x10) != 0) {
                    flagIcon1.setVisibility(View.VISIBLE);
                    flagIcon1.setImageResource(R.drawable.talriria_ic_room_video);
                    iconView = flagIcon2;
                }

                if ((room.room_flag & 2) != 0) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.talriria_ic_room_hot);
                } else if ((room.room_flag & 4) != 0) {
                    iconView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(R.drawable.talriria_ic_room_active);
                }
            } else {
                // Unlocked: the first flag found goes onto the name as a compound drawable and a
                // later one into flagIcon1. Example: room_flag 10 puts quiz on the name and hot in
                // flagIcon1; room_flag 2 alone puts hot on the name and shows no ImageView.
                ImageView iconView = null;
                if ((room.room_flag & 8) != 0) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_quiz, 0);
                    iconView = flagIcon1;
                } else if ((room.room_flag & 0x10) != 0) {
                    nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_video, 0);
                    iconView = flagIcon1;
                }

                if ((room.room_flag & 2) != 0) {
                    if (iconView == null) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_hot, 0);
                        // Setting iconView here, though nothing is shown in it, keeps the clearing
                        // step below from wiping the drawable just set.
                        iconView = flagIcon1;
                    } else {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.talriria_ic_room_hot);
                    }
                } else if ((room.room_flag & 4) != 0) {
                    if (iconView == null) {
                        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_active, 0);
                        iconView = flagIcon1;
                    } else {
                        iconView.setVisibility(View.VISIBLE);
                        iconView.setImageResource(R.drawable.talriria_ic_room_active);
                    }
                }

                // Null iconView means no flag matched, so any drawable left from a recycled row is
                // removed.
                if (iconView == null) {
                    nameView.setCompoundDrawables(null, null, null, null);
                }
            }

            if (!TextUtils.isEmpty(room.roomName)) {
                nameView.setText(room.roomName);
            } else {
                nameView.setText("");
            }

            ownerView.setVisibility(View.VISIBLE);
            // The owner line shows the room topic here, not the owner's name.
            ownerView.setText(room.topic);
            String userNumStr = context.getString(R.string.talriria_room_people_num, room.userCount);
            onlineNumView.setText(userNumStr);  //聊天室在线用户数
            // Default avatar until RoomUserInfoCallback answers, with the same arguments it uses
            // on a null reply.
            avatar.setAvatarImage(null,"2");
            // A new callback per bind; if the row is rebound before the reply arrives, the uid
            // check in the callback discards it.
            UserInfoCache.getInstance().getUserInfoByUid(ownerUid,new RoomUserInfoCallback(this));
        }

        /**
         * Header rows show only the title; the room container is hidden, and bind shows it again
         * when the view is reused for a room.
         */
        private void showSection(String title){
            container.setVisibility(View.GONE);
            sectionView.setVisibility(View.VISIBLE);
            sectionView.setText(title);
            sectionView.setOnClickListener(null);
            sectionView.setOnLongClickListener(null);


        }


    }

    class UserViewHolder {
        YYAvatar avatar;
        TextView nameView;
        TextView signupView;
        GenderAndAgeTextView genderAgeView;

        View fullDivider;
        View paddingDivider;

        private void findViews(View view) {
            avatar = (YYAvatar) view.findViewById(R.id.item_room_img_avatar);
            nameView = (TextView) view.findViewById(R.id.txt_name);
            signupView = (TextView) view.findViewById(R.id.tv_signup);
            genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_age);
            fullDivider = view.findViewById(R.id.full_divider);
            paddingDivider = view.findViewById(R.id.paddingleft_divider);
        }

        /**
         * Same divider rule as RoomViewHolder.updateDivider, applied to user rows.
         */
        private void updateDivider(int position) {
            if (position == 0) {
                fullDivider.setVisibility(View.VISIBLE);
                paddingDivider.setVisibility(View.GONE);
                return;
            }
            ListItem thisPosItem = (ListItem) getItem(position);
            ListItem prevPosItem = (ListItem) getItem(position - 1);
            if (thisPosItem.isSection() || prevPosItem.isSection()) {
                fullDivider.setVisibility(View.VISIBLE);
                paddingDivider.setVisibility(View.GONE);

            } else {
                fullDivider.setVisibility(View.GONE);
                paddingDivider.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A null contact gets placeholders: default avatar, the '未知' name, gender '0' with an
         * empty birthday and no signature.
         */
        private void bind(ContactInfoStruct contact) {
            if (contact != null) {
                avatar.setAvatarImage(contact.headIconUrl, contact.gender);
                genderAgeView.setGenderAndAge(contact.gender, contact.birthday);
                signupView.setText(contact.signature);
                // getNameFromParts receives the remark and the name and decides which one to show.
                String name = NameAndAvatarUtils.getNameFromParts(context, contact.remark, contact.name, null);
                nameView.setText(name);
            } else {
                avatar.setAvatarImage(null, "2");
                nameView.setText("未知");
                genderAgeView.setGenderAndAge("0", "");
                signupView.setText(null);
            }
        }
    }

}
