package sg.bigo.xhalo.iheima.community.mediashare;

import java.util.List;

import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoLike;

/** The likers loaded, or not, for the like list: rows, footer and refresh follow. */
final class LikeLoaderCallback implements VideoLikeLoader.Callback {
    final VideoLikeListFragment fragment;

    LikeLoaderCallback(VideoLikeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLikesLoaded(List<VideoLike> likes, boolean hasMore) {
        fragment.isRefreshing = false;
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.adapter.replaceItems(likes, System.currentTimeMillis());
        fragment.pullList.onRefreshComplete();
        fragment.showFooterState(hasMore ? VideoLikeListFragment.STATE_LOADING
                : likes.isEmpty() ? VideoLikeListFragment.STATE_EMPTY : VideoLikeListFragment.STATE_IDLE);
    }

    @Override
    public void onLoadFailed(int code) {
        fragment.isRefreshing = false;
        if (fragment.getActivity() != null) {
            fragment.pullList.onRefreshComplete();
            fragment.showFooterState(VideoLikeListFragment.STATE_ERROR);
        }
    }

    @Override
    public void onFollowChanged(int uid, byte likeFlag) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
