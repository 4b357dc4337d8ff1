/*
 * Fills a recommended row's avatar and name once cached user info arrives, but only while the
 * holder still shows the user that was asked for.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

class RecomAvatarCallback implements UserInfoCache.UserInfoListener {
    final RecommendAdapter adapter;
    /**
     * The holder can be rebound to another item before the reply arrives, which is why onUserInfo
     * compares uids first.
     */
    final RecommendAdapter.ViewHolder holder;

    RecomAvatarCallback(RecommendAdapter adapter, RecommendAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo userInfo2) {
        // The holder may now show a different item, so info for another uid is ignored.
        if (this.holder.item != null && this.holder.item.getType() == uid && userInfo2 != null) {
            // The item's type field carries the uid, which is what makes the comparison above
            // valid.
            this.holder.avatar.setAvatarImage(userInfo2.avatarUrl, userInfo2.signature);
            this.holder.nameView.setText(userInfo2.nickName);
        }
    }
}
