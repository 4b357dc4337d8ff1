/*
 * Backs a list of room admins: each row shows the admin's avatar, display name and an owner or
 * admin badge, and, when the viewer may manage, a cancel button. The settings screen fills admins,
 * roomInfo, canManage, actionType and progressView. Tapping cancel shows progressView and sends
 * one removal through GroupCallManager, using the uid kept in the button's tag.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public final class ChatRoomAdminAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getView reads this directly, so it must hold at least getCount() entries. A null list
     * reports zero rows and a null item.
     */
    public List<SimpleContactStruct> admins = new ArrayList<SimpleContactStruct>();
    private Context context;
    /**
     * Must be set before the first getView, which compares its ownerUid with each row's uid to
     * pick the badge.
     */
    public RoomInfo roomInfo;
    public boolean canManage;
    /** The uid of the user looking at the list; the settings screen sets it with canManage. */
    public int myUid;

    final class AdminViewHolder {
        YYAvatar avatar;
        TextView nameView;
        TextView cancelView;
    }

    public View progressView;
    /**
     * Passed unchanged as the first argument of updateRoomMembers when a cancel is clicked.
     */
    int actionType;

    public ChatRoomAdminAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if(admins == null) {
            return 0;
        }
        return admins.size();
    }

    @Override
    public Object getItem(int position) {
        if(admins == null) {
            return null;
        }
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdminViewHolder holder;
        if(convertView == null) {
            // A new row keeps its three child views in a holder stored as the view's tag, so
            // recycled rows skip the lookups.
            convertView = View.inflate(context, R.layout.talriria_layout_chatroom_admin_item, null);
            holder = new AdminViewHolder();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.chatroom_admin_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.chatroom_admin_name);
            holder.cancelView = (TextView) convertView.findViewById(R.id.chatroom_admin_cancel);
            convertView.setTag(holder);
        } else {
            holder = (AdminViewHolder) convertView.getTag();
        }

        SimpleContactStruct contactStruct = admins.get(position);
        // Cycles the avatar's colour slot through 0 to 3 by position; row 5, for example, gets
        // slot 1.
        holder.avatar.colorIndex = position % 4;
        holder.avatar.setAvatarImage(contactStruct.avatar, contactStruct.avatarType);
        holder.nameView.setText(contactStruct.displayName);
        if(roomInfo.ownerUid == contactStruct.uid) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_chatroom_room_owner, 0);
        } else {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_chatroom_admin, 0);
        }
        // Row 0 never gets a cancel button, even for a manager. Visibility is set on every bind
        // because a recycled row keeps its last state.
        if(canManage && position != 0) {
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.cancelView.setText(R.string.talriria_cancel);
            // The int uid is boxed into the tag here and cast back to Integer in onClick.
            holder.cancelView.setTag(contactStruct.uid);
            holder.cancelView.setOnClickListener(this);
        } else {
            holder.cancelView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // progressView must be set before any click. The add list is sent empty and the delete
        // list holds just the tapped uid, so one call removes one admin.
        progressView.setVisibility(View.VISIBLE);
        ArrayList<Integer> admins = new ArrayList<Integer>();
        List<Integer> deleteAdmins = new ArrayList<Integer>();
        deleteAdmins.add((Integer) v.getTag());
        GroupCallManager.getInstance(context).updateRoomMembers(actionType, roomInfo.roomId, admins, deleteAdmins);
    }
}
