/*
 * Runnable that passes the adapter's pending member data to its updateData method.
 */
package sg.bigo.talriria.iheima.family;

class MemberRefreshTask implements Runnable {
    final FamilyDetailInfoMemberAdapter adapter;

    MemberRefreshTask(FamilyDetailInfoMemberAdapter familyDetailInfoMemberAdapter) {
        this.adapter = familyDetailInfoMemberAdapter;
    }

    @Override
    public void run() {
        this.adapter.updateData(this.adapter.mPendingData);
    }
}
