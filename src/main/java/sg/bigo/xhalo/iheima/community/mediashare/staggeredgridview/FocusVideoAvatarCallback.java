package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;

/**
 * Applies user info that arrives asynchronously to the holder that asked for it. The holder may
 * have been rebound to another item in the meantime.
 */
class FocusVideoAvatarCallback implements UserInfoCache.UserInfoListener{
    final FocusVideoAdapter adapter;
    final FocusVideoAdapter.ViewHolder holder;

    FocusVideoAvatarCallback(FocusVideoAdapter adapter, FocusVideoAdapter.ViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUserInfo(int uid, UserInfoCache.UserInfo userInfo) {
        // Ignore results for a recycled holder that now shows another poster
        if(userInfo != null && holder.item != null && uid == holder.item.posterUid){
            holder.avatar.setImageUrl(userInfo.avatarUrl);
            // Keeps the URL on the item so binds during scrolling can use the avatar cache.
            holder.item.avatarUrl = userInfo.avatarUrl;
        }
    }
}
