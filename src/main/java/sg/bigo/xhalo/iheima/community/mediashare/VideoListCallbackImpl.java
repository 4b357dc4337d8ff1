/*
 * Receives loader results for the like list fragment. A finished load replaces the adapter's items
 * and sets the footer state. A relation change updates the follow flag of the matching row.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

class VideoListCallbackImpl extends VideoLikeLoader.EmptyListener {
	final VideoLikeListFragment fragment;
	
	VideoListCallbackImpl(VideoLikeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onLikesLoaded(List<VideoLike> likes, boolean hasMore, long timestamp) {
		fragment.adapter.replaceItems(likes, timestamp);
		fragment.isRefreshing = false;
		
		// Items and the refreshing flag are updated even when the fragment is detached; the footer
		// and pull list are touched only while it is attached.
		if (fragment.getActivity() != null) {
			if (!hasMore) {
				if (fragment.adapter.getCount() == 0) {
					// empty result 3
					fragment.showFooterState(3);
				} else {
					// end of result 0
					fragment.showFooterState(0);
				}
			} else {
				// has more result 1
				fragment.showFooterState(1);
			}
			
			// Only a load started with isLoading set ends the pull refresh and clears that flag.
			if (fragment.isLoading) {
				fragment.pullList.onRefreshComplete();
				fragment.isLoading = false;
			}
		}
	}

	@Override
	public void onRelationChanged(int uid, byte follow) {
        // A uid with no row in the adapter is ignored.
        VideoLike vl = fragment.adapter.findByUid(uid);
        if (vl != null) {
            vl.likeFlag = follow;
            fragment.adapter.notifyDataSetChanged();
        }
	}
}
