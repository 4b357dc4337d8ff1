/*
 * Callback for a comment row's avatar lookup: when user info arrives, it stores the avatar URL on
 * the row's comment and loads it into the avatar view.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

class MediaShareAvatarFetchCallback implements UserInfoCache.UserInfoListener {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareAvatarFetchCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo info) {
        // The uid check drops results for a comment that the recycled row no longer shows.
        if (holder.comment != null && holder.comment.uid == uid && info != null) {
            holder.comment.avatarUrl = info.avatarUrl;
            holder.avatar.setImageUrl(info.avatarUrl);
        }
    }
}
