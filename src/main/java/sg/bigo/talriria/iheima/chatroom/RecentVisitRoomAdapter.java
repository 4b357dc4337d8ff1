/*
 * Backs a list of recently visited chat rooms: updateRooms or mergeRooms hand in RoomInfo lists
 * after GroupCallManager adjusts their user counts, and getView paints each through a recycled
 * ViewHolder. bind marks the room the user is in now with an exit button, whose confirmation
 * dialog leaves the room. Owner details come from the in-memory contact cache or the local store;
 * otherwise the uid joins pendingUids and FetchOwnerInfoTask fetches it after a delay, with
 * OwnerInfoCallback filling the row later.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.content.ContactInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

public class RecentVisitRoomAdapter extends BaseAdapter {

    /**
     * Held by reference as passed to updateRooms; null until then, which getCount treats as an
     * empty list.
     */
    private List<RoomInfo> rooms;
    Context context;

    public RecentVisitRoomAdapter(Context context) {
        this.context = context;
    }

    // 批量加载ContactInfoStruct时需要用到
    final HashSet<Integer> pendingUids = new HashSet<Integer>();

    /**
     * GroupCallManager corrects the user count of a room just left before the list is redrawn.
     */
    public void updateRooms(List<RoomInfo> rooms) {
        GroupCallManager.getInstance(context).adjustRoomUserCount(rooms);
        // The caller's list is kept, not copied; bind later writes live room data into its
        // elements through copyFrom.
        this.rooms = rooms;
        notifyDataSetChanged();
    }

    public void mergeRooms(List<RoomInfo> list) {
        GroupCallManager.getInstance(context).adjustRoomUserCount(list);
        // Expects updateRooms to have run first, since the stored rooms list is what
        // ChatRoomDao.mergeRoomInfo merges into.
        ChatRoomDao.mergeRoomInfo(rooms, list);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms == null ? null : rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever the list is replaced or merged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (rooms == null) {
            return null;
        }
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.talriria_item_room_recent_visit_room, null);
            holder = new ViewHolder();
            holder.findViews(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RoomInfo room = rooms.get(position);
        holder.bind(room);
        return view;
    }

    class ViewHolder {
        // 供同包的监听器和任务访问所属的adapter
        final RecentVisitRoomAdapter adapter = RecentVisitRoomAdapter.this;

        YYAvatar avatar;
        TextView nameView;
        TextView onlineNumView;
        TextView ownerView;
        FrameLayout exitView;

        int ownerUid;

        /**
         * Each holder owns one FetchOwnerInfoTask, so removeCallbacks in getOwnerContact cancels
         * only this row's earlier post, not other rows'.
         */
        private Runnable fetchTask = new FetchOwnerInfoTask(this);

        public void findViews(View view) {
            avatar = (YYAvatar) view.findViewById(R.id.item_recent_room_avatar);
            nameView = (TextView) view.findViewById(R.id.item_chat_room_name);
            onlineNumView = (TextView) view.findViewById(R.id.item_chat_room_online_num);
            ownerView = (TextView) view.findViewById(R.id.item_chat_room_owner);
            exitView = (FrameLayout) view.findViewById(R.id.item_recent_chat_room_exit);
        }

        public void bind(RoomInfo item) {
            RoomInfo room = item;
            RoomInfo current = GroupCallManager.getInstance(context).getRoomInfo();
            // Kept on the holder so OwnerInfoCallback can check that a late reply still matches
            // this row.
            ownerUid = item.ownerUid;
            if (current != null && current.roomId == room.roomId) {
                // Overwrites this list element with the live room data; item and room are the same
                // object, so the lock, name and user count drawn below come from current.
                item.copyFrom(current);
                // A fresh listener per bind, so a click uses this bind's room rather than one from
                // a recycled row.
                exitView.setOnClickListener(new ExitRoomClickListener(this, item));
                exitView.setVisibility(View.VISIBLE);
            } else {
                exitView.setVisibility(View.GONE);
            }

            if (room.isLocked == 1) {
                Drawable lock = context.getResources().getDrawable(R.drawable.talriria_chat_room_lock);
                // setCompoundDrawables draws nothing without bounds, so the lock is sized to its
                // own minimum size first.
                lock.setBounds(0, 0, lock.getMinimumWidth(), lock.getMinimumHeight());
                nameView.setCompoundDrawables(null, null, lock, null);
            } else {
                // Cleared explicitly because a recycled row may still carry a previous room's
                // lock.
                nameView.setCompoundDrawables(null, null, null, null);
            }

            // An empty name clears the text. OwnerInfoCallback may fill it from the
            // owner's name later.
            if (!TextUtils.isEmpty(room.roomName)) {
                nameView.setText(room.roomName);
            } else {
                nameView.setText("");
            }
            String userNumStr = String.format(context.getString(R.string.talriria_chat_room_people_num), room.userCount);
            onlineNumView.setText(userNumStr);  //聊天室在线用户数
            // Null here means a server fetch was queued; the else branch clears the avatar and
            // owner line until OwnerInfoCallback fills them.
            SimpleContactStruct owner = getOwnerContact(ownerUid);
            if (owner != null) {
                avatar.setAvatarImage(owner.avatar, null);
                ownerView.setText(context.getString(R.string.talriria_room_owner) + owner.displayName);
            } else {
                avatar.setImageUrl(null);
                ownerView.setText("");
            }
        }

        /**
         * Looks up the owner in three steps: ContactManager's in-memory contacts, then
         * ContactInfoLoader's local store converted to a SimpleContactStruct, and finally a queued
         * server fetch, in which case it returns null.
         */
        SimpleContactStruct getOwnerContact(int uid) {
            SimpleContactStruct ssc = ContactManager.getInstance().getSimpleContact(uid);
            if (ssc == null) {
                ContactInfoStruct contact = ContactInfoLoader.loadContactInfo(context, uid);
                if (contact != null) {
                    ssc = new SimpleContactStruct();
                    ssc.fillFrom(contact, null);
                } else {
                    //	如果本地数据库中不存在，则登陆服务器查询
                    synchronized (pendingUids) {
                        pendingUids.add(uid);
                    }
                    // Removing before posting restarts this row's 500 ms wait each time it queues
                    // a uid, so uids queued meanwhile by any row end up in one drained batch.
                    HandlerHolder.getHandler().removeCallbacks(fetchTask);
                    HandlerHolder.getHandler().postDelayed(fetchTask, 500);
                }
            }
            return ssc;
        }

        /**
         * Builds a two-button alert; cancel gets no listener, and confirm goes to
         * ConfirmExitClickListener, which also takes the dialog so it can dismiss it.
         */
        final void showExitDialog(final RoomInfo room) {
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            dialog.setMessage(R.string.talriria_chatroom_ow_exit_dialog_content);
            dialog.setNegativeButton(context.getString(R.string.talriria_cancel), null);
            dialog.setPositiveButton(context.getString(R.string.talriria_ok), new ConfirmExitClickListener(this, room, dialog));
            dialog.show();
        }
    }
}
