/*
 * Fills in the nickname of one VideoCommentItem when the user info cache answers.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoCommentItem;

final class CommentUserInfoCallback implements UserInfoCache.UserInfoListener
{
    final MediaShareDetailAllCommentsActivity activity;
    final VideoCommentItem item;

    CommentUserInfoCallback (MediaShareDetailAllCommentsActivity _activity, VideoCommentItem _item)
    {
        activity = _activity;
        item = _item;
    }

    @Override
    public void onUserInfo (int uid, UserInfoCache.UserInfo info)
    {
        // A null info, or an answer for a different uid, leaves the item's nickname unchanged; no
        // adapter refresh happens here.
        if (info != null && uid == item.uid)
        {
            item.nickName = info.nickName;
        }
    }
}
