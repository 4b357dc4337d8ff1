package sg.bigo.xhalo.iheima.chatroom;

import java.util.Comparator;

/**
 * 对麦序成员进行排序<br>
 */
class MicMemberComparator implements Comparator {

    final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager owner;

    MicMemberComparator(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager manager) {

        this.owner = manager;
    }

    @Override
    public int compare(Object objLhs, Object objRhs) {

        ChatRoomChooseMemberOnMicActivity.MemberItem lhs = (ChatRoomChooseMemberOnMicActivity.MemberItem) objLhs;
        ChatRoomChooseMemberOnMicActivity.MemberItem rhs = (ChatRoomChooseMemberOnMicActivity.MemberItem) objRhs;
        // Both arguments must be MemberItem, or the casts throw ClassCastException.
        return compareMembers(lhs, rhs);
    }

    /**
     * Members off the mic sort before those on it, and higher levels come first. Ties then go to
     * the seat/owner rule and finally to ascending updateTime.
     */
    public int compareMembers(ChatRoomChooseMemberOnMicActivity.MemberItem lhs, ChatRoomChooseMemberOnMicActivity.MemberItem rhs) {

        boolean lhsOnMic = lhs.info.micSeat > 0 && lhs.info.micSeat <= 8;
        boolean rhsOnMic = rhs.info.micSeat > 0 && rhs.info.micSeat <= 8;
        if(lhsOnMic && !rhsOnMic) {
            return 1;
        } else if(!lhsOnMic && rhsOnMic) {
            return -1;
        }

        if(rhs.info.level != lhs.info.level) {
            return rhs.info.level > lhs.info.level ? 1 : -1;
        }

        // rhs goes first when it is the owner and lhs is not
        if(rhs.info.uid == this.owner.activity.ownerUid && lhs.info.uid != this.owner.activity.ownerUid) {
            return 1;
        }

        // An owner on the left sorts first.
        if(lhs.info.uid == this.owner.activity.ownerUid && rhs.info.uid != this.owner.activity.ownerUid) {
            return -1;
        }

        // Otherwise the lower mic seat goes first.
        if(rhs.info.micSeat != lhs.info.micSeat) {
            return rhs.info.micSeat < lhs.info.micSeat ? 1 : -1;
        }

        if(rhs.info.updateTime < lhs.info.updateTime) {
            return 1;
        } else if(rhs.info.updateTime > lhs.info.updateTime) {
            return -1;
        }

        return 0;
    }
}
