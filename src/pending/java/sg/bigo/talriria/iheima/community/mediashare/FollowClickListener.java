package sg.bigo.talriria.iheima.community.mediashare;

import android.view.View;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

class FollowClickListener implements View.OnClickListener {
	final VideoLikeListAdapter adapter;
	
	FollowClickListener(VideoLikeListAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Views not tagged with a VideoLike are ignored. The current likeFlag is passed on so the
		// listener knows the state.
		if (tag != null && tag instanceof VideoLike) {
			VideoLike item = (VideoLike) tag;
			if (adapter.followListener != null) {
				adapter.followListener.onFollowUser(item.likeType, item.likeFlag);
			}
			LogUtil.info("VideoLikeListAdapter", "followed user:" + item.likeType);
		}
	}
}
