/*
 * Merges one page of video posts into the fragment's sample list (type 0) or liked list (type 1).
 * It records the last post's id as the next offset, sets the no-more flags from an empty page,
 * filters posts by check status and pushes the visible tab's list to the adapter. It then toggles
 * the loading footer and may show the empty state or request another liked page. Loading flags
 * clear at once, or 500 ms later through LoadFinishedTask when delayed is set.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

class VideoListListener implements KKBatchGetVideoPostListener {

    /**
     * The offset this request used. 0 marks a first page, which replaces the stored list instead
     * of appending to it.
     */
    final long offset;
    final VideoCommunityPersonalPageFragment fragment;
    /**
     * When true, loading flags clear 500 ms later and the pull list's refresh ends. Failures pass
     * it to showLoadError.
     */
    final boolean delayed;

    VideoListListener(VideoCommunityPersonalPageFragment fragment, long offset, boolean delayed) {
        this.fragment = fragment;
        this.offset = offset;
        this.delayed = delayed;
    }

    @Override
    public void onBatchVideoPosts(byte type, List<VideoPost> list) throws RemoteException {
        // When the fragment has no activity, only its loading flags are cleared and the page is
        // dropped.
        if (this.fragment.getActivity() == null) {
            this.fragment.loading = false;
            if (type == (byte) 0) {
                this.fragment.sampleLoading = false;
                return;
            } else {
                this.fragment.likeLoading = false;
                return;
            }
        }
        LogUtil.d(VideoCommunityPersonalPageFragment.TAG, "load loadVideos result: " + list.size());
        if (list.size() > 0) {
            this.fragment.onVideosLoaded();
            // The next request continues after the last post; for example, a page ending with post
            // 42 sets the offset to 42. An empty page leaves the offset unchanged.
            VideoPost lastVideoPost = list.get(list.size() - 1);
            if (type == (byte) 0) {
                this.fragment.sampleOffset = lastVideoPost.postId;
            } else {
                this.fragment.likeOffset = lastVideoPost.postId;
            }
        }
        // noMore follows the latest page of either type, while sampleNoMore and likeNoMore track
        // each type separately.
        this.fragment.noMore = list.size() == 0;
        if (type == (byte) 0) {
            this.fragment.sampleNoMore = list.size() == 0;
        } else {
            this.fragment.likeNoMore = list.size() == 0;
        }
        if (this.offset == 0) {
            if (type == (byte) 0) {
                this.fragment.sampleList.clear();
            } else {
                this.fragment.likeList.clear();
            }
        }
        // On another user's page only posts with check status 1 are kept
        List<VideoPost> autoAddItemList = new ArrayList();
        for (VideoPost item : list) {
            if (this.fragment.user == null || !this.fragment.user.isSelf()) {
                if (item.checkStatus == 1) {
                    autoAddItemList.add(item);
                }
            } else if (item.checkStatus == 0 || item.checkStatus == 1) {
                autoAddItemList.add(item);
            }
        }
        // Only the tab on screen gets its list copied into the adapter. A page for the other tab
        // only notifies the fragment.
        if (type == (byte) 0) {
            this.fragment.sampleList.addAll(autoAddItemList);
            if (this.fragment.tabType == 0) {
                this.fragment.adapter.setPosts(new ArrayList<VideoPost>(this.fragment.sampleList));
                this.fragment.adapter.notifyDataSetChanged();
            } else {
                this.fragment.onPostedVideosLoaded();
            }
        } else if (type == (byte) 1) {
            this.fragment.likeList.addAll(autoAddItemList);
            if (this.fragment.tabType == 1) {
                this.fragment.adapter.setPosts(new ArrayList<VideoPost>(this.fragment.likeList));
                this.fragment.adapter.notifyDataSetChanged();
            } else {
                this.fragment.onLikedVideosLoaded();
            }
        }
        if (type == (byte) 0 && this.fragment.tabType == 0) {
            if (this.fragment.sampleNoMore) {
                this.fragment.loadingFooter.setVisibility(View.GONE);
            } else {
                this.fragment.loadingFooter.setVisibility(View.VISIBLE);
            }
        } else if (type == (byte) 1 && this.fragment.tabType == 1) {
            if (this.fragment.likeNoMore) {
                this.fragment.loadingFooter.setVisibility(View.GONE);
            } else {
                this.fragment.loadingFooter.setVisibility(View.VISIBLE);
            }
        }
        // An empty first page shows the empty state only when its type matches the current tab. If
        // every post in a liked page is filtered out while more remain, requestPage is called
        // again from likeOffset; for example, a page of only status-2 posts adds nothing and
        // fetches further. Once none remain and likeList is empty, the empty state shows.
        if (this.offset == 0 && list.size() == 0) {
            if (type == this.fragment.tabType) {
                this.fragment.showEmptyState(type);
            }
        } else if (type == (byte) 1 && autoAddItemList.size() == 0 && !this.fragment.likeNoMore) {
            this.fragment.requestPage(this.fragment.likeOffset, 5, false);
        } else if (type == (byte) 1 && this.fragment.likeList.size() == 0 && this.fragment.likeNoMore) {
            this.fragment.showEmptyState(type);
        }
        if (this.delayed) {
            this.fragment.mUIHandler.postDelayed(new LoadFinishedTask(this, type), 500L);
            return;
        }
        this.fragment.loading = false;
        if (type == (byte) 0) {
            this.fragment.sampleLoading = false;
        } else {
            this.fragment.likeLoading = false;
        }
    }

    @Override
    public void onBatchFailed(int errorCode) throws RemoteException {
        this.fragment.showLoadError(this.delayed);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
