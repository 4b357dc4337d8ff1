/*
 * Backs the invitation list. Each row shows a room with its inviter, and the ChatRoomInvite looked
 * up by roomId supplies the inviter uid and a status that picks the row background. Rows reuse
 * views through a RoomViewHolder kept as the view tag. Names and avatars come from UserInfoCache,
 * either at once from its cache or later through RoomOwnerNameCallback and InviterInfoCallback,
 * which write into the same holder. setData replaces both collections, and addRooms merges new
 * rooms into the current list.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import androidx.collection.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

/**
 * Shows rooms with their invite extras, keyed by roomId. Every room in rooms needs a ChatRoomInvite in
 * roomExtras, because getView reads it without a check.
 */
public class RoomInviteAdapter extends BaseAdapter {

    /**
     * Package-visible so the async callbacks can check it and load strings through it.
     */
    Context context;

    private List<RoomInfo> rooms;
    private LongSparseArray<ChatRoomInvite> roomExtras;

    class RoomViewHolder {

        /**
         * Gives the callback classes a path from a holder back to the adapter's context.
         */
        final RoomInviteAdapter adapter = RoomInviteAdapter.this;

        YYAvatar avatar;
        TextView messageView;
        TextView nameView;
        TextView numberView;

        /**
         * The uids most recently bound to this row.
         */
        int inviterUid;
        int ownerUid;

        public void bindViews(View itemView) {

            avatar = (YYAvatar) itemView.findViewById(R.id.iv_room_invite_avatar);
            messageView = (TextView) itemView.findViewById(R.id.msg);
            nameView = (TextView) itemView.findViewById(R.id.name);
            numberView = (TextView) itemView.findViewById(R.id.num);
        }

        public void bind(RoomInfo room, int inviterId) {

            // Texts are cleared first, so a reused row shows no stale names while the lookups run.
            messageView.setText("");
            nameView.setText("");
            ownerUid = room.ownerUid;
            inviterUid = inviterId;
            numberView.setText(room.public_id + "");

            ContactInfoStruct cache = UserInfoCache.getInstance().getUserInfoFromCache(room.ownerUid);
            if (cache != null) {
                // With the owner cached, an unnamed room is titled with the owner's name plus the
                // belong string, and a named room shows its own name.
                if(TextUtils.isEmpty(room.roomName)) {
                    nameView.setText(cache.name + context.getString(R.string.talriria_chat_room_belong));
                } else {
                    nameView.setText(room.roomName);
                }
            } else {
                // If the owner is not cached, even a named room waits for the callback, which
                // applies the same naming rule.
                UserInfoCache.getInstance().getUserInfoMultiple(room.ownerUid,new RoomOwnerNameCallback(this,room));
            }

            cache = UserInfoCache.getInstance().getUserInfoFromCache(inviterUid);
            if(cache != null) {
                avatar.setAvatarImage(cache.headIconUrl, cache.gender);
                messageView.setText(cache.name+context.getString(R.string.talriria_chat_room_inviter));
            }else{
                // The image URL is cleared before the lookup, so a recycled row does not keep the
                // previous inviter's picture.
                avatar.setImageUrl(null);
                UserInfoCache.getInstance().getUserInfoMultiple(inviterUid,new InviterInfoCallback(this));
            }
        }

        public void clear() {

            messageView.setText("");
            numberView.setText("");
            nameView.setText("");
        }
    }

    public RoomInviteAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getCount() {

        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {

        return rooms == null || roomExtras == null ? null : new Pair<>(
                rooms.get(position), roomExtras.get(rooms.get(position).roomId));
    }

    @Override
    public long getItemId(int position) {

        // Positions serve as ids, so an id follows the list position, not the room.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (rooms != null) {
            RoomViewHolder holder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.talriria_item_room_invitation, null);
            } else {
                // A recycled view already carries its holder as tag, which is cleared and reused.
                // A new view gets a fresh holder bound to its child views.
                holder = (RoomViewHolder) convertView.getTag();
                holder.clear();
            }

            if (holder == null) {
                holder = new RoomViewHolder();
                holder.bindViews(convertView);
                convertView.setTag(holder);
            }

            RoomInfo room = rooms.get(position);
            ChatRoomInvite extra = roomExtras.get(room.roomId);
            holder.bind(room, extra.inviterUid);

            // Status 1 uses the new-item background, and any other value uses the plain one.
            if (extra.status == 1) {
                convertView.setBackgroundResource(R.drawable.talriria_setting_new_item_bg);
            } else {
                convertView.setBackgroundResource(R.drawable.talriria_setting_item_bg);
            }
            return convertView;
        }
        return null;
    }

    public void setData(List<RoomInfo> rooms, LongSparseArray<ChatRoomInvite> roomExras) {

        this.rooms = rooms;
        this.roomExtras = roomExras;
        // Both references are kept as given, so later changes the caller makes show at the next
        // redraw.
        super.notifyDataSetChanged();
    }

    public void addRooms(List<RoomInfo> rooms) {

        // The merge works on the current list, so setData must have run first. New rooms also need
        // entries in roomExtras before the next redraw.
        ChatRoomDao.mergeRoomInfo(this.rooms, rooms);
        super.notifyDataSetChanged();
    }
}
