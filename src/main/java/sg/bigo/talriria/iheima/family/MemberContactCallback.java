package sg.bigo.talriria.iheima.family;

import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

/**
 * Binds a member row once its contact info arrives. A row that was handed to another member
 * meanwhile is left alone. A request made while the list was loading checks the avatar URL first;
 * otherwise the URL is passed as is.
 */
class MemberContactCallback implements UserInfoLoader.UserInfoCallback {

    final FamilyDetailInfoMemberAdapter adapter;
    final int position;
    final FamilyDetailInfoMemberAdapter.FamilyMemberInfo member;
    final boolean loading;
    final FamilyDetailInfoMemberAdapter.MemberViewHolder holder;

    MemberContactCallback(FamilyDetailInfoMemberAdapter adapter, int position,
            FamilyDetailInfoMemberAdapter.FamilyMemberInfo member, boolean loading,
            FamilyDetailInfoMemberAdapter.MemberViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.member = member;
        this.loading = loading;
        this.holder = holder;
    }

    @Override
    public void onGetUserInfo(ContactInfoStruct info) {
        if (position >= adapter.getCount() || adapter.getItem(position) != member) {
            return;
        }
        if (loading) {
            holder.bindContactDefault(info);
        } else {
            holder.bindContactForced(info);
        }
    }
}
