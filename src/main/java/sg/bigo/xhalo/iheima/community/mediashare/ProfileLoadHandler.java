/*
 * Fills a like row's avatar and gender icon once the user info cache answers. The answer is
 * applied only when it is not null and is for this item's likeType uid.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

class ProfileLoadHandler implements UserInfoCache.UserInfoListener {
	final VideoLikeAdapter.ViewHolder holder;
	final VideoLike item;
	ProfileLoadHandler (VideoLikeAdapter.ViewHolder holder, VideoLike item) {
		this.holder = holder;
		this.item = item;
	}
	
	@Override
	public void onUserInfo(int uid, UserInfoCache.UserInfo ui) {
		if (item != null && item.likeType == uid && ui != null) {
			holder.avatar.setImageUrl(ui.avatarUrl);
			// The signature field is read as gender: "1" shows the female icon, "0" the male icon,
			// and any other value, null included, the unknown icon.
			if ("1".equals(ui.signature)) {
				holder.genderView.setImageResource(R.drawable.talriria_video_community_like_female);
			} else if ("0".equals(ui.signature)) {
				holder.genderView.setImageResource(R.drawable.talriria_video_community_like_male);
			}else {
				holder.genderView.setImageResource(R.drawable.talriria_video_community_like_gender_x);
			}
		}
	}
}
