/*
 * Shows a post row's poster avatar on both action bars once UserInfoCache delivers that poster's
 * info.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

/** The poster's avatar, once fetched, on both action bars. */
final class PosterInfoListener implements UserInfoCache.UserInfoListener {
    final MSPlayerItemView view;

    PosterInfoListener(MSPlayerItemView view) {
        this.view = view;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo info) {
        // The row may be showing another post by now, so info for any other uid is dropped.
        if (uid == view.posterUid) {
            view.avatarVer.setAvatarImage(info.avatarUrl, info.signature);
            view.avatarHor.setAvatarImage(info.avatarUrl, info.signature);
        }
    }
}
