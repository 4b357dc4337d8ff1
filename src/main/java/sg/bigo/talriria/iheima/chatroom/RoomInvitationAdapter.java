/*
 * Adapts a list of chat room invitations for display: each row pairs a RoomInfo from roomInfos
 * with the ChatRoomInvite stored in roomInfoCache under the same room id. getView fills in the
 * room number, the room name (or the owner's name plus a suffix string), and the inviter's avatar
 * and name, and highlights new invites. Names missing from UserInfoLoader's cache are requested
 * asynchronously, and the callbacks compare ids kept in the ViewHolder so a recycled row is not
 * filled with another row's data. getView reads the invite of each listed room directly, so each
 * room id in roomInfos is expected to have an entry in roomInfoCache.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.collection.LongSparseArray;

import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomInvite;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public final class RoomInvitationAdapter extends BaseAdapter {
    Context context;
    List<RoomInfo> roomInfos;
    /**
     * Invitations keyed by room id, matching RoomInfo.roomId.
     */
    LongSparseArray<ChatRoomInvite> roomInfoCache;

    public RoomInvitationAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        return this.roomInfos == null ? 0 : this.roomInfos.size();
    }

    public final Object getItem(int i) {
        // Returns a Pair of room and invite, or null while either collection is unset; the invite
        // half is null when the cache has no entry for that room id.
        return (this.roomInfos == null || this.roomInfoCache == null) ? null : new Pair<>(this.roomInfos.get(i), this.roomInfoCache.get(this.roomInfos.get(i).roomId, null));
    }

    public final long getItemId(int i) {
        // The position serves as the id, so ids shift whenever the list changes.
        return (long) i;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final List<RoomInfo> r = roomInfos;
        if (r == null) {
            // getCount is 0 without a list, so this branch is normally not reached.
            return null;
        }
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.talriria_item_room_invitation, null);
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.iv_room_invite_avatar);
            holder.messageView = (TextView) convertView.findViewById(R.id.msg);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numView = (TextView) convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            // A reused row is blanked first so the previous row's text and avatar do not show
            // while new data loads.
            holder = (ViewHolder) convertView.getTag();
            holder.messageView.setText("");
            holder.numView.setText("");
            holder.nameView.setText("");
            holder.avatar.setImageURI((Uri) null);
        }
        RoomInfo room = r.get(position);
        ChatRoomInvite invite = roomInfoCache.get(room.roomId, null);
        // The inviter uid and room id are stored in the holder before any asynchronous request, so
        // the callbacks can tell whether the row still shows this item.
        holder.inviterUid = invite.inviterUid;
        int inviterUid = invite.inviterUid;
        final long roomId = room.roomId;
        holder.roomId = roomId;
        holder.numView.setText("" + room.public_id);
        if (!TextUtils.isEmpty(room.roomName)) {
            holder.nameView.setText(room.roomName);
        } else {
            UserInfoLoader.getInstance();
            // A room without a name is labelled with its owner's name followed by a suffix string.
            final ContactInfoStruct cache = UserInfoLoader.getContactInfoFromCache(room.ownerUid);
            if (cache != null) {
                holder.nameView.setText(cache.name + AppContext.getContext().getString(R.string.talriria_chat_room_belong));
            } else {
                UserInfoLoader.getInstance().requestUserInfo(room.ownerUid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                        // Applies the owner name only if the row has not since been rebound to a
                        // different room.
                        if (context != null && contactInfoStruct != null && holder.roomId == roomId) {
                            holder.nameView.setText(contactInfoStruct.name + AppContext.getContext().getString(R.string.talriria_chat_room_belong));
                        }
                    }
                });
            }
        }
        UserInfoLoader.getInstance();
        final ContactInfoStruct cache2 = UserInfoLoader.getContactInfoFromCache(inviterUid);
        if (cache2 != null) {
            holder.avatar.setAvatarImage(cache2.headIconUrl, cache2.gender);
            holder.messageView.setText(cache2.name + AppContext.getContext().getString(R.string.talriria_chat_room_inviter));
        } else {
            // Clears the avatar until the inviter's info arrives.
            holder.avatar.setImageUrl(null);
            UserInfoLoader.getInstance().requestUserInfo(inviterUid, new UserInfoLoader.UserInfoCallback() {
                @Override
                public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                    if (context == null || contactInfoStruct == null) {
                        return;
                    }
                    // The view may have been recycled for another inviter meanwhile.
                    if (holder.inviterUid != contactInfoStruct.uid) {
                        return;
                    }
                    holder.avatar.setAvatarImage(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
                    holder.messageView.setText(contactInfoStruct.name + AppContext.getContext().getString(R.string.talriria_chat_room_inviter));
                }
            });
        }
        // A newFlag of exactly 1 gets the highlighted background; any other value gets the normal
        // one.
        if (invite.newFlag == 1) {
            convertView.setBackgroundResource(R.drawable.talriria_setting_new_item_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.talriria_setting_item_bg);
        }
        return convertView;
    }

    /**
     * Holds the row's views plus the room id and inviter uid it was last bound to, which the
     * asynchronous callbacks check.
     */
    final class ViewHolder {
        YYAvatar avatar;
        TextView messageView;
        TextView numView;
        TextView nameView;
        int inviterUid;
        long roomId;
    }
}
