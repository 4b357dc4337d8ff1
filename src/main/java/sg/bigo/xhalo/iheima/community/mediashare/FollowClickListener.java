/*
 * Takes the VideoLike stored as the clicked view's tag and passes its likeType, used as the user
 * id, to the adapter's follow listener, then logs it. A null or other tag does nothing, and a null
 * listener only skips the callback.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

class FollowClickListener implements View.OnClickListener {
	final VideoLikeAdapter adapter;
	
	FollowClickListener(VideoLikeAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null && tag instanceof VideoLike) {
			VideoLike item = (VideoLike) tag;
			if (adapter.followListener != null) {
				adapter.followListener.onFollowClick(item.likeType);
			}
			LogUtil.info("VideoLikeAdapter", "followed user:" + item.likeType);
		}
	}
}
