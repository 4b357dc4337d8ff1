/*
 * Applies a looked-up user's avatar URL to an avatar view, but only while the view's tag still
 * holds that uid.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview.MediaShareFoundFragment;

class FoundAvatarCallback implements UserInfoCache.UserInfoListener {
    final MediaShareFoundFragment fragment;
    final YYAvatar avatar;

    FoundAvatarCallback(MediaShareFoundFragment fragment, YYAvatar avatar) {
        this.fragment = fragment;
        this.avatar = avatar;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo userInfo) {
        Object tag = this.avatar.getTag();
        if (tag != null) {
            // A tag that fails to parse leaves 0, which never matches, so the view is left
            // unchanged.
            int _tag = 0;
            try {
                _tag = Integer.parseInt(String.valueOf(tag));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userInfo != null && _tag != 0) {
                if (uid == _tag) {
                    this.avatar.setImageUrl(userInfo.avatarUrl);
                    // Clearing the tag makes later callbacks for this view do nothing. For
                    // example, tag "1024" with uid 1024 sets the image, while uid 2048 is ignored.
                    this.avatar.setTag(null);
                }
            }
        }
    }
}
