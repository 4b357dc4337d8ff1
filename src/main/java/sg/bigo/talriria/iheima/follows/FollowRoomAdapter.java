/*
 * Binds followed-room entries to list rows, one RoomInfo per row, and reuses row views through a
 * holder kept in each view's tag. The screen swaps in a whole list through setRooms, which
 * triggers a redraw. getView then styles each row from the room's fields and tints the name of the
 * room held by GroupCallManager. It also asks UserInfoLoader for the owner's profile, passing the
 * row's holder.
 */
package sg.bigo.talriria.iheima.follows;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.follows.view.RoomItemHolder;
import sg.bigo.talriria.iheima.follows.view.RoomItemHolder.AvatarUserInfoCallback;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public final class FollowRoomAdapter extends BaseAdapter {

    public ArrayList<RoomInfo> rooms = new ArrayList<RoomInfo>();
    public Context context;

    public FollowRoomAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object rather than a copy. getCount and getView read it directly, so
     * it must not be null.
     */
    public final void setRooms(ArrayList<RoomInfo> roomInfo){
        rooms = roomInfo;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() { return rooms.size();
    }

    @Override
    public final Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever setRooms reorders the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated and given a holder; recycled rows reuse the holder in their
        // tag. That is why each branch below sets a value even in its default case, so nothing
        // from a previous room stays on the row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.talriria_item_roomlist, parent, false);
            RoomItemHolder holder = new RoomItemHolder(convertView);
            convertView.setTag(holder);
        }

        RoomItemHolder holder = (RoomItemHolder) convertView.getTag();
        // Only the first row shows the full-width divider; every other row shows the inset one.
        boolean isFirstLine = (position == 0);

        holder.fullDivider.setVisibility(isFirstLine ? View.VISIBLE : View.GONE);
        holder.paddingLeftDivider.setVisibility(isFirstLine ? View.GONE : View.VISIBLE);

        RoomInfo roomInfo = rooms.get(position);
        // The owner uid is stored on the holder before the user-info request at the end, which
        // receives this same holder.
        holder.userUid = roomInfo.ownerUid;
        holder.dataLayout.setVisibility(View.VISIBLE);
        holder.sectionLayout.setVisibility(View.GONE);

        // highlight the room the user is currently in
        RoomInfo currentRoom = GroupCallManager.getInstance(context.getApplicationContext()).roomInfo;
        if (currentRoom != null && currentRoom.roomId == roomInfo.roomId) {
            holder.roomName.setTextColor(context.getResources().getColor(R.color.talriria_item_room_name_inside));
        } else {
            holder.roomName.setTextColor(context.getResources().getColor(R.color.talriria_item_name));
        }

        // The checks run in this order, so a room matching more than one type gets the first
        // matching icon; a room matching none gets the voice icon.
        if (roomInfo.isGuessRoom()) {
            holder.roomTypeIcon.setImageResource(R.drawable.talriria_ic_room_guess);
        } else if (roomInfo.isGameLiveRoom()) {
            holder.roomTypeIcon.setImageResource(R.drawable.talriria_ic_room_game_live);
        } else if (roomInfo.isVideoRoom()) {
            holder.roomTypeIcon.setImageResource(R.drawable.talriria_ic_room_video);
        } else {
            holder.roomTypeIcon.setImageResource(R.drawable.talriria_ic_room_voice);
        }

        // flag 2: recommended room, flag 4: active room
        if ((roomInfo.room_flag & 2) != 0) {
            holder.roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_list_recommond, 0);
        } else if ((roomInfo.room_flag & 4) != 0) {
            holder.roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_room_active, 0);
        } else {
            holder.roomName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (!TextUtils.isEmpty(roomInfo.roomName)) {
            holder.roomName.setText(roomInfo.roomName);
        } else {
            holder.roomName.setText(null);
        }

        if (StringUtils.isEmpty(roomInfo.topic)) {
            holder.topicText.setVisibility(View.GONE);
        } else {
            holder.topicText.setVisibility(View.VISIBLE);
            holder.topicText.setText(roomInfo.topic);
        }

        holder.onlineCountText.setText(String.valueOf(roomInfo.userCount));
        holder.avatar.setAvatarImage(null, "2");
        // Locale.US keeps the digits Latin whatever the device language, e.g. public_id 12345
        // gives "ID: 12345".
        holder.ownerIdText.setText(String.format(Locale.US, "ID: %d", Integer.valueOf(roomInfo.public_id)));
        UserInfoLoader.getInstance().requestUserInfo(holder.userUid, new AvatarUserInfoCallback(holder));
        return convertView;
    }
}
