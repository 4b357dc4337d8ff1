/*
 * Orders room members for display: the current user first, then higher micState (owner 2, admin 1,
 * others 0, as set by MemberController), then lower seatNum, then older updateTime.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import java.util.Comparator;

import sg.bigo.xhalo.iheima.chatroom.MemberInfo;

class MemberComparator implements Comparator {
    final MemberController owner;

    MemberComparator(MemberController owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        MemberInfo l = (MemberInfo) a;
        MemberInfo r = (MemberInfo) b;
        return compareMembers(l, r);
    }

    /**
     * Example: for two other users with micState 1 and 0 this returns -1, so the admin comes
     * first; with equal micState, seats 2 and 5 also return -1, so seat 2 comes first.
     */
    public int compareMembers(MemberInfo a, MemberInfo b) {
        int ret = -1;
        if (a.uid == owner.myUid) {
            ret = -1;
        } else if (b.uid == owner.myUid) {
            ret = 1;
        } else if (b.micState != a.micState) {
            ret = a.micState > b.micState ? -1 : 1;
        } else if (b.seatNum < a.seatNum) {
            ret = 1;
        } else if (b.seatNum > a.seatNum) {
            ret = -1;
        } else {
            if (b.uid == owner.getMyUid()) {
                ret = 1;
            } else if (a.uid == owner.getMyUid()) {
                ret = -1;
            } else if (b.updateTime < a.updateTime) {
                ret = 1;
            } else if (b.updateTime > a.updateTime) {
                ret = -1;
            } else {
                ret = 0;
            }
        }
        return ret;
    }
}
