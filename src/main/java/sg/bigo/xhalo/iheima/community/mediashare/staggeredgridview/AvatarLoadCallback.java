package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFocusFragment;

/**
 * Sets the avatar's image once the user info arrives, but only if the view's tag still holds the
 * uid that was requested.
 */
class AvatarLoadCallback implements UserInfoCache.UserInfoListener {
    final MediaShareFocusFragment fragment;
    final YYAvatar avatar;

    AvatarLoadCallback(MediaShareFocusFragment fragment, YYAvatar avatar) {
        this.fragment = fragment;
        this.avatar = avatar;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo userInfo) {
        Object tag = this.avatar.getTag();
        if (tag != null) {
            // A tag that does not parse as an int leaves 0, which never matches, so the update is
            // skipped.
            int _tag = 0;
            try {
                _tag = Integer.parseInt(String.valueOf(tag));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfo != null && _tag != 0) {
                if (uid == _tag) {
                    this.avatar.setImageUrl(userInfo.avatarUrl);
                    // Clearing the tag turns any later callback for this view into a no-op.
                    this.avatar.setTag(null);
                }
            }
        }
    }
}
