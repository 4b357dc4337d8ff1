package sg.bigo.talriria.iheima.community.mediashare;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.xhalo.iheima.community.mediashare.VideoLikeListFragment;

class VideoListCallbackImpl extends MediaShareFeedManager.EmptyListener {
	final VideoLikeListFragment fragment;
	
	VideoListCallbackImpl(VideoLikeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLikesLoaded(List<VideoLike> likes, boolean hasMore, long timestamp) {
		// Items are replaced first, so the empty check below sees the new list.
		fragment.adapter.replaceItems(likes, timestamp);
		fragment.loading = false;
		
		// A null activity means the fragment is detached, so the load state and refresh UI are
		// left alone.
		if (fragment.getActivity() != null) {
			if (!hasMore) {
				if (fragment.adapter.getCount() == 0) {
					// empty result 3
					fragment.setLoadState(3);
				} else {
					// end of result 0
					fragment.setLoadState(0);
				}
			} else {
				// has more result 1
				fragment.setLoadState(1);
			}
			
			// One-shot: the flag is cleared so only this load completes the refresh.
			if (fragment.needRefreshComplete) {
				fragment.listView.onRefreshComplete();
				fragment.needRefreshComplete = false;
			}
		}
	}

	@Override
	public void onRelationChanged(int uid, byte follow) {
        // Updates the first matching row in place and redraws. Unknown uids are ignored.
        VideoLike vl = fragment.adapter.findByUid(uid);
        if (vl != null) {
            vl.likeFlag = follow;
            fragment.adapter.notifyDataSetChanged();
        }
	}
}
