package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.view.View;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/**
 * A page of the user's videos (tab 0) or liked videos (tab 1), for the tab current when asked: it
 * joins that tab's list (a refresh or offset 0 starts it over); a short page is the last.
 */
final class VideoPageCallback implements KKBatchGetVideoPostListener {
    final VideoCommunityPersonalPageFragment fragment;
    final long offset;
    final boolean refresh;
    final byte tab;

    VideoPageCallback(VideoCommunityPersonalPageFragment fragment, long offset, boolean refresh) {
        this.fragment = fragment;
        this.offset = offset;
        this.refresh = refresh;
        this.tab = fragment.tabType;
    }

    @Override
    public void onBatchVideoPosts(byte resCode, List<VideoPost> posts) {
        if (fragment.getActivity() == null || fragment.adapter == null) {
            return;
        }
        List<VideoPost> list = tab == 0 ? fragment.sampleList : fragment.likeList;
        if (refresh || offset == 0) {
            list.clear();
        }
        list.addAll(posts);
        boolean noMore = posts.size() < VideoCommunityPersonalPageFragment.PAGE_SIZE;
        if (tab == 0) {
            fragment.sampleOffset = offset + posts.size();
            fragment.sampleNoMore = noMore;
            fragment.sampleLoading = false;
        } else {
            fragment.likeOffset = offset + posts.size();
            fragment.likeNoMore = noMore;
            fragment.likeLoading = false;
        }
        fragment.loading = false;
        if (refresh) {
            fragment.pullList.onRefreshComplete();
        }
        if (fragment.tabType == tab) {
            if (tab == 0) {
                fragment.showSampleTab();
            } else {
                fragment.showLikeTab();
            }
            if (!noMore) {
                fragment.loadingFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBatchFailed(int code) {
        if (fragment.getActivity() != null && fragment.adapter != null) {
            fragment.showLoadError(refresh);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
