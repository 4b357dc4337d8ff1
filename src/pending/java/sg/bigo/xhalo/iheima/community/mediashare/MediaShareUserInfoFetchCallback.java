/*
 * Lookup callback on the detail page that logs each arrival and passes the fetched uid and
 * nickname to the activity's updateUserName.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class MediaShareUserInfoFetchCallback implements UserInfoCache.UserInfoListener {
    final MediaShareDetailActivity activity;
    MediaShareUserInfoFetchCallback(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo info) {
        LogUtil.i("MediaShareDetailActivity", "onUserInfoFetch");
        activity.updateUserName(uid, info.nickName);
    }
}
