/*
 * Runnable that redraws the detail screen from the activity's stored group detail. It then
 * recomputes the user's role from that detail and mUid, stores the role, and updates the views
 * that depend on it.
 */
package sg.bigo.talriria.iheima.family;

class FamilyDetailRefreshTask implements Runnable {
    final GroupEventListener holder;

    FamilyDetailRefreshTask(GroupEventListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        this.holder.detailActivity.updateGroupDetail(this.holder.detailActivity.mGroupDetail, true);
        this.holder.detailActivity.mRoleType = this.holder.detailActivity.getRoleType(this.holder.detailActivity.mGroupDetail, this.holder.detailActivity.mUid);
        this.holder.detailActivity.updateRoleViews(this.holder.detailActivity.mRoleType);
    }
}
