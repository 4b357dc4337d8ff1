/*
 * Nickname lookup callback for a comment row; it copies the fetched nickname onto the row's
 * comment object only and does not touch any view.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

class MediaShareNameFetchCallback implements UserInfoCache.UserInfoListener {
    final CommentAdapter.CommentViewHolder holder;
    MediaShareNameFetchCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo info) {
        // Skips null info, and results for a uid other than the comment's, as happens after the
        // row has been rebound.
        if (holder.comment != null && holder.comment.uid == uid && info != null) {
            holder.comment.nickName = info.nickName;
        }
    }
}
