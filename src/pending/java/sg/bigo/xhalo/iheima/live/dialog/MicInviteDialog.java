/*
 * Member list used to invite someone onto a mic: it hides the current user and anyone already on a
 * mic, and a row click invites that member, to a given seat when micSeat is non-zero.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.chatroom.MemberInfo;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

public class MicInviteDialog extends LiveMemberListDialog {
    private List<MemberInfo> selectedMembers = new ArrayList<MemberInfo>();
    /**
     * Zero means no seat was chosen; set through the chainable setMicSeat.
     */
    int micSeat = 0;

    public MicInviteDialog(Context context) {
        super(context);
        setTitleText("抱用户上麦");
        setItemClickListener(new MicInviteItemClickListener(this));
    }

    public MicInviteDialog setMicSeat(int micSeat) {
        this.micSeat = micSeat;
        return MicInviteDialog.this;
    }

    /**
     * The returned list is this dialog's own field, cleared and refilled on each call, so the
     * adapter holds the same instance across updates.
     */
    @Override
    public List<MemberInfo> filterMembers(List<MemberInfo> data) {
        selectedMembers.clear();
        selectedMembers.addAll(data);
        // leave out the current user and members already on a mic
        List<MemberInfo> need2Remove = new ArrayList<MemberInfo>();
        for (MemberInfo info : selectedMembers) {
            if (info.uid == getMyUid() || isOnMic(info.uid)) {
                need2Remove.add(info);
            }
        }
        selectedMembers.removeAll(need2Remove);
        return selectedMembers;
    }

    private int getMyUid() {
        return ChatRoomManager.getInstance().getMemberController().getMyUid();
    }

    private boolean isOnMic(int uid) {
        return ChatRoomManager.getInstance().getMicController().isOnMic(uid);
    }
}
