/*
 * Fills in a comment author's nickname once the user info cache delivers it, and updates the reply
 * hint if that comment is still the one being replied to.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;

/** The name of the comment's author, once fetched, in the reply hint. */
final class ReplyCallback implements UserInfoCache.UserInfoListener {
    final MediaShareDetailActivity activity;
    final VideoCommentItem item;

    ReplyCallback(MediaShareDetailActivity activity, VideoCommentItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo info) {
        // The name is kept on the item even when the hint is not changed, so later uses of the
        // item have it.
        item.nickName = info.nickName;
        // The comparison is by identity. If the user has switched to another reply target while
        // this lookup ran, the newer hint is left alone.
        if (activity.replyComment == item) {
            activity.contentEditText.setHint(activity.getString(R.string.talriria_community_reply_comment, info.nickName));
        }
    }
}
