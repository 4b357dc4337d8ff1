/*
 * Shows the room's member list so the user can pick someone to invite onto the mic. The parent
 * dialog passes its member list through filterMembers, which narrows it. A tap on a remaining row
 * sends a mic invite for that member's uid and closes the dialog. Callers may set
 * targetMicPosition before the tap to aim the invite at one seat, because it is read only when a
 * row is tapped.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalo.iheima.live.dialog.MemberListDialog;

public final class MicUpDialog extends MemberListDialog {
    /**
     * Zero, the value set by the constructor, sends an invite with no seat. Any other value is
     * passed as the seat to inviteUserToSeat.
     */
    public int targetMicPosition;
    /**
     * Reused on every filterMembers call, which clears and refills it. A list returned earlier
     * therefore changes with the next call.
     */
    private List<SimpleChatRoomMemberInfoStruct> members = new ArrayList();
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override // android.widget.AdapterView.OnItemClickListener
        public final void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
            SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct = (SimpleChatRoomMemberInfoStruct) adapterView.getAdapter().getItem(i);
            // A null row is ignored, and the dialog stays open.
            if (simpleChatRoomMemberInfoStruct == null) {
                return;
            }
            if (MicUpDialog.this.targetMicPosition != 0) {
                ChatRoomManager.getInstance().getMicSeatManager().inviteUserToSeat(simpleChatRoomMemberInfoStruct.uid, MicUpDialog.this.targetMicPosition);
            } else {
                ChatRoomManager.getInstance().getMicSeatManager().inviteUser(simpleChatRoomMemberInfoStruct.uid);
            }
            MicUpDialog.this.dismiss();
        }
    };

    // Leaves out the current user, members already on the mic and the room owner
    @Override // sg.bigo.talriria.iheima.live.dialog.MemberListDialog
    public final List<SimpleChatRoomMemberInfoStruct> filterMembers(List<SimpleChatRoomMemberInfoStruct> list) {
        this.members.clear();
        this.members.addAll(list);
        // Matches are collected first and removed after the loop, because removing from members
        // while iterating over it would throw ConcurrentModificationException.
        ArrayList arrayList = new ArrayList();
        for (SimpleChatRoomMemberInfoStruct simpleChatRoomMemberInfoStruct : this.members) {
            if (simpleChatRoomMemberInfoStruct.uid == ChatRoomManager.getInstance().getMemberController().getMyUid() || ChatRoomManager.getInstance().getMicSeatManager().isUidOnMic(simpleChatRoomMemberInfoStruct.uid) || simpleChatRoomMemberInfoStruct.uid == RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid) {
                arrayList.add(simpleChatRoomMemberInfoStruct);
            }
        }
        this.members.removeAll(arrayList);
        return this.members;
    }

    public MicUpDialog(Context context) {
        super(context);
        this.targetMicPosition = 0;
        this.titleView.setText("抱用户上麦");
        // The listener field is already set by its initializer before this body runs, so it is
        // never null here.
        if (this.listView != null) {
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }
}
