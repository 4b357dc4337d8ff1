/*
 * Feeds a list of family members to an Android list view, merging several separate updates into
 * one in-memory member list. updateFromGroupMembers rebuilds the list from a uid map and keeps
 * each surviving member's earlier fields. The apply methods and setGroupInfo then patch rankings,
 * last-ping times, room presence and creator/admin flags in place. Each update that changes the
 * list ends in scheduleRefresh, which posts one shared task on the given handler; sortMembers
 * reorders the list with one of three comparators and notifies the view. getView recycles rows
 * through a view holder whose visible columns depend on the sort mode, and loadAvatar asks the
 * user-info loader to fill each row's contact details.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.talriria.iheima.image.avatar.AvatarChecker;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.UserRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;

public class FamilyDetailInfoMemberAdapter extends BaseAdapter {

    final String logTag = FamilyDetailInfoMemberAdapter.class.getSimpleName();

    /**
     * Pixel cap passed to TextView.setMaxWidth for the name on every reset and every contact bind.
     */
    private int nameMaxWidth = 300;

    Context context;

    /**
     * Current members in display order; updateFromGroupMembers replaces it wholesale and
     * sortMembers reorders it in place, while getCount and getItem both read it.
     */
    ArrayList<FamilyMemberInfo> memberList = new ArrayList<FamilyMemberInfo>();

    /**
     * Mode 0 sorts by room presence then last login, 1 by contribution and 2 by role; other values
     * leave the order as it is. The mode also picks the visible columns and, in mode 2, the row
     * count.
     */
    int sortMode;

    /**
     * Number of creators and admins counted by the last setGroupInfo call; getCount returns it in
     * role mode.
     */
    private int visibleCount;

    private Handler handler;

    int pageIndex;

    int pageSize;

    /**
     * loadAvatar copies this into each avatar request, so a request keeps the value the flag had
     * at its own bind.
     */
    private boolean loading = false;

    /** Rows around the visible ones, set by the list's scroll listener. */
    public int visibleStart;

    public int visibleEnd;

    /**
     * A single shared instance, so scheduleRefresh can cancel a pending post of it before posting
     * it again.
     */
    private Runnable refreshTask = new SortMembersRunnable(this);

    public FamilyDetailInfoMemberAdapter(Context context, Handler handler) {
        this.context = context;
        sortMode = 0;
        visibleCount = 0;
        this.handler = handler;
        loading = false;
    }

    public void setLoading(Boolean loading) {
        this.loading = loading;
    }

    public void setPageInfo(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    /**
     * Rebuilds the list from the map keys: a uid already present keeps a copy of its old fields, a
     * new uid starts zeroed, and uids absent from the map are dropped. The lookup is a linear scan
     * per key, so cost grows with members squared, and the order follows the map's iteration until
     * the next sort.
     */
    public void updateFromGroupMembers(HashMap<Integer, GroupUserInfo> allMembers) {
        ArrayList<FamilyMemberInfo> renewAll = new ArrayList<FamilyMemberInfo>();
        for (int uid : allMembers.keySet()) {
            FamilyMemberInfo familyMemberInfo = new FamilyMemberInfo(uid);
            // use the old record of member. because only several field need update
            for (FamilyMemberInfo oldMember : memberList) {
                if (oldMember.uid == uid) {
                    familyMemberInfo.copyFrom(oldMember);
                    break;
                }
            }
            renewAll.add(familyMemberInfo);
        }

        memberList = renewAll;
        scheduleRefresh();
    }

    /**
     * Each ranking updates the first member with the same uid; rankings for uids not in the list
     * are ignored.
     */
    public void applyRankings(List<UserRankingInfo> rankings) {
        for (UserRankingInfo rankingInfo : rankings) {
            for (FamilyMemberInfo old : memberList) {
                if (old.uid == rankingInfo.uid) {
                    old.ranking = rankingInfo.ranking;
                    old.rankingValue = rankingInfo.rankingValue;
                    break;
                }
            }
        }
        scheduleRefresh();
    }

    /**
     * lastPingTime is stored as is in lastLoginTime, which formatLastLogin later multiplies by
     * 1000 before formatting.
     */
    public void applyLastPings(UserCoordinateAndLastPing[] lastPingInfoList) {
        for (UserCoordinateAndLastPing coordInfo : lastPingInfoList) {
            for (FamilyMemberInfo old : memberList) {
                if (coordInfo.uid == old.uid) {
                    old.lastLoginTime = coordInfo.lastPingTime;
                }
            }
        }
        scheduleRefresh();
    }

    /**
     * A null map changes nothing and schedules no refresh. Otherwise a member is marked in room
     * exactly when the map holds an entry for its uid, so members missing from the map are
     * cleared.
     */
    public void applyRoomStates(Map<Integer, RoomInfo> roomInfos) {
        if (roomInfos == null) {
            return;
        }
        for (FamilyMemberInfo old : memberList) {
            RoomInfo roomInfo = roomInfos.get(old.uid);
            if (roomInfo != null) {
                old.inRoom = true;
            } else {
                old.inRoom = false;
            }
        }
        scheduleRefresh();
    }

    /**
     * Creator right is checked before admin right, so a member with both is marked creator only.
     * visibleCount is recounted from zero; for example, one creator and two admins among ten
     * members give 3. A null record returns early and keeps the old flags and count.
     */
    public void setGroupInfo(GroupInfo familyRecord) {
        if (familyRecord == null) {
            return;
        }
        visibleCount = 0;
        for (FamilyMemberInfo old : memberList) {
            if (familyRecord.hasUserRight(old.uid)) {
                old.creator = true;
                old.admin = false;
                visibleCount++;
            } else if (familyRecord.hasUserAdminRight(old.uid)) {
                old.creator = false;
                old.admin = true;
                visibleCount++;
            } else {
                old.creator = false;
                old.admin = false;
            }
        }
        scheduleRefresh();
    }

    /**
     * Linear scan by uid over the current list.
     */
    public boolean hasMember(int uid) {
        for (FamilyMemberInfo old : memberList) {
            if (old.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the mode even when it is unknown, so getCount and getView follow it. Any exception
     * thrown while sorting is logged, and notifyDataSetChanged still runs with the list in
     * whatever order it was left.
     */
    public void sortMembers(int sortMode) {
        LogUtil.debug(logTag, "sortShowList ");
        this.sortMode = sortMode;
        try {
            switch (this.sortMode) {
                case 0: {
                    Collections.sort(memberList, new RoomLoginComparator());
                    break;
                }
                case 1: {
                    Collections.sort(memberList, new ContributionComparator());
                    break;
                }
                case 2: {
                    Collections.sort(memberList, new RoleComparator());
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.error(logTag, "sortShowList error:", e);
        }
        notifyDataSetChanged();
    }

    /**
     * Removing before posting coalesces a burst of updates: five apply calls before the handler
     * runs leave one pending run of refreshTask instead of five.
     */
    public void scheduleRefresh() {
        LogUtil.debug(logTag, "sortCurrentPage");
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; getView stores it as the
     * row's tag.
     */
    class MemberViewHolder {

        View rootView;

        ImageView roleIcon;

        YYAvatar avatarView;

        GenderAndAgeTextView genderAgeView;

        TextView nameView;

        TextView statusView;

        ImageView roomIcon;

        TextView lastLoginView;

        TextView contributionView;

        LinearLayout contributionLayout;

        private MemberViewHolder() {
        }

        public void bindViews(View convertView) {
            this.rootView = convertView;

            roleIcon = (ImageView) convertView.findViewById(R.id.iv_role);
            avatarView = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            genderAgeView = (GenderAndAgeTextView) convertView.findViewById(R.id.tv_gender_age);
            nameView = (TextView) convertView.findViewById(R.id.tv_name);
            statusView = (TextView) convertView.findViewById(R.id.tv_personal_status);
            roomIcon = (ImageView) convertView.findViewById(R.id.iv_in_room);
            lastLoginView = (TextView) convertView.findViewById(R.id.tv_last_login_time);
            contributionView = (TextView) convertView.findViewById(R.id.tv_contribution);
            contributionLayout = (LinearLayout) convertView.findViewById(R.id.ll_contribution);
        }

        /**
         * Hides all three optional columns first, because a recycled row may still show columns
         * from another mode. Mode 0 then shows the room icon and last login, mode 1 shows
         * contribution, and other modes show none.
         */
        public void applySortMode(int sortMode) {
            contributionLayout.setVisibility(View.INVISIBLE);
            roomIcon.setVisibility(View.INVISIBLE);
            lastLoginView.setVisibility(View.INVISIBLE);
            switch (sortMode) {
                case 0: {
                    roomIcon.setVisibility(View.VISIBLE);
                    lastLoginView.setVisibility(View.VISIBLE);
                    break;
                }
                case 1: {
                    contributionLayout.setVisibility(View.VISIBLE);
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Clears the role icon, name, gender/age and status so a recycled row does not show the
         * previous member while its contact loads.
         */
        public void resetViews() {
            roleIcon.setBackgroundResource(0);
            nameView.setText("");
            nameView.setMaxWidth(nameMaxWidth);
            genderAgeView.setGenderAndAge("", "");
            statusView.setText("");
        }

        /**
         * Turns seconds into the milliseconds TimeFormatUtil takes, and 0 means no time and gives
         * null. The 1000L literal makes the product long: 3,000,000 seconds gives 3,000,000,000
         * ms, which is past Integer.MAX_VALUE.
         */
        private String formatLastLogin(int last) {
            if (last == 0) {
                return null;
            }
            return TimeFormatUtil.formatTime(last * 1000L);
        }

        public void bindData(int position, FamilyMemberInfo data) {

            // Cycles colorIndex over four values by position; for example, row 6 gets 2.
            avatarView.colorIndex = position % 4;
            contributionView.setText("" + data.rankingValue);
            lastLoginView.setText(formatLastLogin(data.lastLoginTime));

            // Plain members leave the role icon as resetViews cleared it.
            if (data.creator) {
                roleIcon.setBackgroundResource(R.drawable.icon_creater);
            } else if (data.admin) {
                roleIcon.setBackgroundResource(R.drawable.icon_admin);
            }

            loadAvatar(this, data, position);
        }

        /**
         * resetViews must run first. Then one of the two mode-0 columns is hidden: the last-login
         * text when the member is in a room, otherwise the room icon. getView calls this after
         * applySortMode, which decides which columns start out shown.
         */
        public void bindMember(int position, FamilyMemberInfo member) {
            resetViews();
            if (member.inRoom) {
                lastLoginView.setVisibility(View.INVISIBLE);
            } else {
                roomIcon.setVisibility(View.INVISIBLE);
            }
            bindData(position, member);
        }

        /**
         * A null contact leaves the row as reset. With force the URL is used unchecked; otherwise
         * a URL that AvatarChecker rejects is replaced by null, so only the gender reaches the
         * avatar.
         */
        private void bindContact(final ContactInfoStruct contact, boolean force) {
            if (contact != null) {
                if (force) {
                    avatarView.setAvatarImage(contact.headIconUrl, contact.gender);
                } else {
                    if (AvatarChecker.isValidUrl(contact.headIconUrl)) {
                        avatarView.setAvatarImage(contact.headIconUrl, contact.gender);
                    } else {
                        avatarView.setAvatarImage((String) null, contact.gender);
                    }
                }
                nameView.setText(contact.name);
                nameView.setMaxWidth(nameMaxWidth);
                genderAgeView.setGenderAndAge(contact.gender, contact.birthday);
                statusView.setText(contact.signature);
            }
        }

        void bindContactDefault(ContactInfoStruct contact) {
            bindContact(contact, false);
        }

        void bindContactForced(ContactInfoStruct contact) {
            bindContact(contact, true);
        }

    }

    /**
     * Puts members in a room before those outside, then the later lastLoginTime first; -2 marks
     * that room presence did not decide. For example, with both outside, lhs 500 and rhs 300 give
     * -1, so lhs sorts first. Each comparison writes a debug log line.
     */
    public class RoomLoginComparator implements Comparator {
        @Override
        public int compare(Object lhs1, Object rhs1) {
            return compareRoomThenLogin((FamilyMemberInfo) lhs1, (FamilyMemberInfo) rhs1);
        }

        public int compareRoomThenLogin(FamilyMemberInfo lhs, FamilyMemberInfo rhs) {
            int result = -2;

            if (lhs.inRoom == rhs.inRoom) {
                result = -2;
            } else if (true == lhs.inRoom) {
                result = -1;
            } else if (true == rhs.inRoom) {
                result = 1;
            }

            if (result == -2) {
                if (lhs.lastLoginTime == rhs.lastLoginTime) {
                    result = 0;
                } else {
                    result = lhs.lastLoginTime > rhs.lastLoginTime ? -1 : 1;
                }
            }

            LogUtil.debug(logTag, "compare result:" + result + ", lhs:" + lhs + ", rhs:" + rhs);
            return result;
        }
    }

    public class ContributionComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareContribution((FamilyMemberInfo) lhs, (FamilyMemberInfo) rhs);
        }

        /**
         * Higher rankingValue first, and equal values compare as 0; comparing instead of
         * subtracting cannot overflow for values far apart.
         */
        public int compareContribution(FamilyMemberInfo lhs, FamilyMemberInfo rhs) {
            return lhs.rankingValue == rhs.rankingValue ? 0 : (lhs.rankingValue > rhs.rankingValue ? -1 : 1);
        }
    }

    public class RoleComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareRoles((FamilyMemberInfo) lhs, (FamilyMemberInfo) rhs);
        }

        /**
         * Creators first, then admins, then everyone else, with -2 again meaning the creator flags
         * tied. For example, an admin lhs against a plain rhs gives -1. This puts creators and
         * admins at the front, where the first visibleCount rows of role mode are read from.
         */
        public int compareRoles(FamilyMemberInfo lhs, FamilyMemberInfo rhs) {
            int result = -2;

            if (lhs.creator == rhs.creator) {
                result = -2;
            } else if (true == lhs.creator) {
                result = -1;
            } else if (true == rhs.creator) {
                result = 1;
            }

            if (result == -2) {
                if (lhs.admin == rhs.admin) {
                    result = 0;
                } else {
                    result = lhs.admin ? -1 : 1;
                }
            }
            return result;
        }
    }

    /**
     * Row data per member: uid, ranking and rankingValue come from UserRankingInfo, plus room
     * presence, last login in seconds and the two role flags.
     */
    public static class FamilyMemberInfo extends UserRankingInfo {
        /**
         * Copies every field, uid included; updateFromGroupMembers relies on this to carry earlier
         * data into the rebuilt list.
         */
        public void copyFrom(FamilyMemberInfo oldMember) {
            uid = oldMember.uid;
            ranking = oldMember.ranking;
            rankingValue = oldMember.rankingValue;
            inRoom = oldMember.inRoom;
            lastLoginTime = oldMember.lastLoginTime;
            creator = oldMember.creator;
            admin = oldMember.admin;
        }

        /**
         * Only uid is given; every other field starts zeroed until copyFrom or
         * the apply methods fill it.
         */
        public FamilyMemberInfo(int memberUid) {
            uid = memberUid;
            ranking = 0;
            rankingValue = 0;
            inRoom = false;
            lastLoginTime = 0;
            creator = false;
            admin = false;
        }

        public boolean inRoom;

        public int lastLoginTime;

        public boolean creator;

        public boolean admin;

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(super.toString());
            builder.append(" mIsInRoom:");
            builder.append(inRoom);
            builder.append(", mLastLoginTime:");
            builder.append(lastLoginTime);
            builder.append(", isCreater:");
            builder.append(creator);
            builder.append(", isAdmin:");
            builder.append(admin);
            return builder.toString();
        }
    }

    @Override
    public int getCount() {
        // In role mode the count is visibleCount instead of the list size, so only the first
        // visibleCount entries become rows.
        if (sortMode == 2) {
            return visibleCount;
        }
        return memberList == null ? 0 : memberList.size();
    }

    @Override
    public Object getItem(int position) {
        return memberList == null ? null : memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_family_member, null);
            holder = new MemberViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        Object obj = getItem(position);
        if (obj instanceof FamilyMemberInfo) {
            FamilyMemberInfo memberInfo = (FamilyMemberInfo) obj;
            if (sortMode == 2) {
                // sort by role
                if (!memberInfo.admin && !memberInfo.creator) {
                    convertView.setVisibility(View.GONE);
                    return convertView;
                }
            }
            convertView.setVisibility(View.VISIBLE);
            holder.applySortMode(sortMode);
            holder.bindMember(position, memberInfo);
        }

        return convertView;
    }

    /**
     * Uids in current list order, one per member; an empty list gives an empty array.
     */
    public int[] getMemberIds() {
        int[] ids = new int[memberList.size()];
        int idx = 0;
        for (FamilyMemberInfo info : memberList) {
            ids[idx] = info.uid;
            idx++;
        }
        return ids;
    }

    /**
     * A null holder or member returns without touching the row. The loading flag is read now and
     * passed to the callback along with the holder and position. If the contact is not cached, the
     * avatar is cleared first so a recycled row does not keep the last member's picture while the
     * fetch runs.
     */
    private void loadAvatar(final MemberViewHolder holder, final FamilyMemberInfo familyMember,
            final int position) {

        if (null == holder) {
            return;
        }

        if (null == familyMember) {
            return;
        }

        final boolean isLoading = this.loading;
        final int uid = familyMember.uid;
        // clear the avatar while the contact is not cached yet
        ContactInfoStruct contact = UserInfoLoader.getContactInfoFromCache(uid);
        if (null == contact) {
            holder.avatarView.setImageUrl(null);
        }
        UserInfoLoader.getInstance().fetchUserInfo(uid,
                new MemberContactCallback(this, position, familyMember, isLoading, holder));
    }

}
