/*
 * Lists recently visited chat rooms, each showing its name, lock icon, online count and owner,
 * plus an exit button on the room the user is currently in. getView reuses cells through
 * RoomViewHolder and copies fresh data from the current room into the matching list entry. Owner
 * details come from ContactManager, then local contact info, and otherwise from a delayed
 * ContactInfoPuller request whose callback fills the owner label, avatar and, if still empty, the
 * room name. The list and context are package fields, and pendingUids is shared by all holders
 * under its own lock.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public final class RecentRoomAdapter extends BaseAdapter {
    /**
     * May be null; then getCount is 0, getItem returns null and getView returns null.
     */
    List<RoomInfo> rooms;
    Context context;
    /**
     * Shared by every holder; each add and remove synchronizes on the set itself.
     */
    final HashSet<Integer> pendingUids = new HashSet<Integer>();

    /**
     * An inner class, so its task reaches the adapter's context and pendingUids.
     */
    final class RoomViewHolder {
        /**
         * Takes this holder's owner uid out of the pending set under the lock, then pulls outside
         * it. After a failed pull that uid is gone, until getContact queues it again.
         */
        private Runnable pendingFetchTask = new Runnable() {
            @Override public void run() {
                int[] uids;
                synchronized (pendingUids) {
                    pendingUids.remove(ownerUid);
                    uids = new int[] {ownerUid};
                }
                try {
                    ContactInfoPuller.getInstance(context).pullUsersByUids(uids, new ContactInfoPuller.PullCallback() {
                        @Override public void onPullDone(HashMap<Integer, ContactInfoStruct> infos) {
                            // ownerUid is read when the callback runs, so if the cell was rebound
                            // meanwhile the lookup uses the new owner and a missing entry changes
                            // nothing.
                            if (infos != null && !infos.isEmpty()
                                    && infos.get(ownerUid) != null) {
                                String ownerName = infos.get(ownerUid).name;
                                avatar.setImageUrl(infos.get(ownerUid).avatarUrl);
                                ownerView.setText(AppContext.getContext().getString(R.string.talriria_room_owner)
                                        + ownerName);
                                // The fallback name, owner name plus the belong string, is written
                                // only when getView left the name empty.
                                if (TextUtils.isEmpty(nameView.getText())) {
                                    nameView.setText(ownerName
                                            + AppContext.getContext().getString(R.string.talriria_chat_room_belong));
                                }
                            }
                        }

                        // A failed pull leaves the cell as getView set it.
                        @Override public void onPullFailed() {
                        }
                    });
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        };
        YYAvatar avatar;
        TextView nameView, onlineNumView,
                ownerView;
        FrameLayout exitButton;
        /**
         * Set by getView before getContact, and read again by the fetch task when it runs.
         */
        int ownerUid;

        /**
         * Returns the cached simple contact, or one built from local contact info, or null after
         * queuing uid for the delayed pull.
         */
        final SimpleContactStruct getContact(final int uid) {
            SimpleContactStruct contact = ContactManager.getInstance().getSimpleContact(uid);
            if (contact == null) {
                ContactInfoStruct contactInfo = ContactInfoUtils.getContactInfo(context, uid);
                if (contactInfo != null) {
                    contact = new SimpleContactStruct();
                    contact.fillFrom(contactInfo, null);
                } else {
                    synchronized (pendingUids) {
                        pendingUids.add(uid);
                    }
                    // batch lookups of unknown owners into one delayed pull
                    MainHandler.getHandler().removeCallbacks(pendingFetchTask);
                    // Reposting cancels the earlier posting of this holder's task, so rebinding
                    // one cell several times within 500 ms yields one pull.
                    MainHandler.getHandler().postDelayed(pendingFetchTask, 500);
                }
            }
            return contact;
        }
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (rooms == null) {
            return null;
        }

        final RoomViewHolder holder;
        View view;
        if (convertView == null) {
            view = View.inflate(context, R.layout.talriria_item_room_recent_visit_room, null);
            holder = new RoomViewHolder();
            holder.avatar = (YYAvatar) view
                    .findViewById(R.id.item_recent_room_avatar);
            holder.nameView = (TextView) view
                    .findViewById(R.id.item_chat_room_name);
            holder.onlineNumView = (TextView) view
                    .findViewById(R.id.item_chat_room_online_num);
            holder.ownerView = (TextView) view
                    .findViewById(R.id.item_chat_room_owner);
            holder.exitButton = (FrameLayout) view
                    .findViewById(R.id.item_recent_chat_room_exit);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RoomViewHolder) view.getTag();
        }

        final RoomInfo info = rooms.get(position);
        // A matching roomId copies the live room data into the list entry, so its name, lock state
        // and count are current, and shows the exit button.
        RoomInfo currentRoom = GroupCallManager.getInstance(context).roomInfo;
        holder.ownerUid = info.ownerUid;
        if (currentRoom != null && currentRoom.roomId == info.roomId) {
            info.copyFrom(currentRoom);
            holder.exitButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setMessage(R.string.talriria_chatroom_ow_exit_dialog_content);
                    dialog.setNegativeButton(AppContext.getContext().getString(R.string.talriria_cancel), null);
                    dialog.setPositiveButton(AppContext.getContext().getString(R.string.talriria_ok),
                            new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // Confirming exits the room and hides the button at once, without
                            // waiting for the list to refresh.
                            GroupCallManager.getInstance(context).exitRoom(
                                    info.roomId, true);
                            holder.exitButton.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            holder.exitButton.setVisibility(View.VISIBLE);
        } else {
            holder.exitButton.setVisibility(View.GONE);
        }
        if (info.isRoomLocked()) {
            Drawable d = context.getResources().getDrawable(R.drawable.talriria_chat_room_lock);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.nameView.setCompoundDrawables(null, null, d, null);
        } else {
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
        // An empty room name clears the current text, so the fetch task's fallback can fill it in.
        if (!TextUtils.isEmpty(info.roomName)) {
            holder.nameView.setText(info.roomName);
        } else {
            holder.nameView.setText("");
        }
        String name = String.format(AppContext.getContext().getString(R.string.talriria_chat_room_people_num),
                info.userCount);
        holder.onlineNumView.setText(name);
        // A null owner clears avatar and owner label; the delayed pull fills them later.
        SimpleContactStruct owner = holder.getContact(holder.ownerUid);
        if (owner != null) {
            holder.avatar.setAvatarImage(owner.phone, owner.avatar);
            holder.ownerView.setText(AppContext.getContext().getString(R.string.talriria_room_owner)
                    + owner.displayName);
        } else {
            holder.avatar.setImageUrl(null);
            holder.ownerView.setText("");
        }

        return view;
    }

    /**
     * Only the context is set here; rooms stays null until assigned, so the list is empty.
     */
    RecentRoomAdapter(Context context) {
        this.context = context;
    }
}
