package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * One page of the found list: a reload replaces the list, a later page is added after it with the
 * posts already shown dropped; an empty page means all is loaded.
 */
final class FoundVideoCallback implements VideoPostRecomListener {
    final MediaShareFoundFragment fragment;
    final int timeStamp;
    final boolean isReload;

    FoundVideoCallback(MediaShareFoundFragment fragment, int timeStamp, boolean isReload) {
        this.fragment = fragment;
        this.timeStamp = timeStamp;
        this.isReload = isReload;
    }

    @Override
    public void onVideoListResult(byte type, int page, List<VideoSimpleItem> items) {
        if (fragment.getActivity() == null) {
            return;
        }
        MediaShareFoundFragment.access$3300(fragment, isReload ? 0 : page, items);
        if (isReload) {
            fragment.videoItems.clear();
            fragment.pageIndex = 0;
        }
        fragment.videoItems.addAll(items);
        fragment.pageIndex++;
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
