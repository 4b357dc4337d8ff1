/*
 * Passes each user info answer from the cache to
 * MediaShareDetailAllCommentsActivity.updateUserName with the uid and nickname, logging the
 * arrival first.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;

final class UserInfoCallback implements UserInfoCache.UserInfoListener
{
    final MediaShareDetailAllCommentsActivity activity;

    UserInfoCallback (MediaShareDetailAllCommentsActivity _activity)
    {
        activity = _activity;
    }

    @Override
    public void onUserInfo (int uid, UserInfoCache.UserInfo info)
    {
        LogUtil.i ("MediaShareDetailAllCommentsActivity", "onUserInfoFetch");
        // Every answered uid is forwarded; no uid filter is applied here.
        activity.updateUserName (uid, info.nickName);
    }
}
