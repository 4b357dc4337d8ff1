package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * One page of the focus list: a reload (clear) replaces the list, a later page is added after it
 * with the posts already shown dropped; an empty page means all is loaded.
 */
final class VideoListCallback implements VideoPostRecomListener {
    final MediaShareFocusFragment fragment;
    final int offset;
    final boolean clear;

    VideoListCallback(MediaShareFocusFragment fragment, int offset, boolean clear) {
        this.fragment = fragment;
        this.offset = offset;
        this.clear = clear;
    }

    @Override
    public void onVideoListResult(byte type, int page, List<VideoSimpleItem> items) {
        if (fragment.getActivity() == null) {
            return;
        }
        MediaShareFocusFragment.addVideoItemsOf(fragment, clear ? 0 : page, items);
        if (clear) {
            fragment.videoItems.clear();
            fragment.pageIndex = 0;
        }
        fragment.videoItems.addAll(items);
        // the next page starts 20 posts on, as the found list's (VideoItemsCallback)
        fragment.pageIndex += 20;
        if (!items.isEmpty()) {
            fragment.timeStamp = (int) (items.get(items.size() - 1).postTime / 1000);
        }
        fragment.videoAdapter.setVideoItems(fragment.videoItems);
        fragment.listView.setmAllLoaded(items.isEmpty());
        fragment.listView.setmLoading(false);
        fragment.listView.setmIsRefreshing(false);
        fragment.listView.setFooterView(0);
    }

    @Override
    public void onVideoRecomFailed(int code) {
        if (fragment.getActivity() != null) {
            fragment.listView.setmLoading(false);
            fragment.listView.setmIsRefreshing(false);
            fragment.listView.setFooterView(0);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
