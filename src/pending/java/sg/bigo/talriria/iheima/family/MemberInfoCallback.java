/*
 * Delivers contact info loaded later to one member row, binding it only if the row still shows the
 * same member. The position, member, scrolling flag and holder are captured when the request is
 * made. When the result arrives they are checked against the adapter's live visible range and
 * member list, and the scrolling flag chooses the bind method.
 */
package sg.bigo.talriria.iheima.family;

import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class MemberInfoCallback implements UserInfoCache.UserInfoCallback {
    final FamilyDetailInfoMemberAdapter adapter;
    final FamilyDetailInfoMemberAdapter.ViewHolder holder;
    final FamilyDetailInfoMemberAdapter.FamilyMemberInfo memberInfo;
    final int position;
    final boolean scrolling;

    MemberInfoCallback(FamilyDetailInfoMemberAdapter familyDetailInfoMemberAdapter, int position,
            FamilyDetailInfoMemberAdapter.FamilyMemberInfo familyMemberInfo, boolean scrolling,
            FamilyDetailInfoMemberAdapter.ViewHolder holder) {
        this.adapter = familyDetailInfoMemberAdapter;
        this.position = position;
        this.memberInfo = familyMemberInfo;
        this.scrolling = scrolling;
        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {
        // A null result is dropped without logging.
        if (info != null) {
            LogUtil.info(this.adapter.TAG, "getAndSetHolderView  lastPosition " + this.position + "mFirstVisible " + this.adapter.mFirstVisible + " mLastVisible " + this.adapter.mLastVisible);
            int current = this.adapter.mMembers.indexOf(this.memberInfo);
            // Any one of these drops the result: the row left the visible range, the member is now
            // at another index (indexOf gives -1 once it is removed), or the returned uid differs.
            // Example: position 5 with a visible range of 0 to 4 is skipped.
            if (this.position < this.adapter.mFirstVisible || this.position > this.adapter.mLastVisible || current != this.position || this.memberInfo.uid != info.uid) {
                LogUtil.info(this.adapter.TAG, "getAndSetHolderView not Visible ");
                return;
            }
            LogUtil.info(this.adapter.TAG, "getAndSetHolderView  Visible");
            if (this.scrolling) {
                LogUtil.info(this.adapter.TAG, "getAndSetHolderViewis isScrolling ");
                this.holder.bindHolderWhileScrolling(info);
                return;
            }
            LogUtil.info(this.adapter.TAG, "getAndSetHolderViewis not isScrolling ");
            this.holder.bindHolder(info);
        }
    }
}
