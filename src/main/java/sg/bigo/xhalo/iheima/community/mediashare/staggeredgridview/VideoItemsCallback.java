/*
 * Handles one page of recommended videos for the found fragment. A reply is copied and passed on
 * for the given page, then shuffled and appended to the fragment's shared video list before the
 * adapter is updated. A refresh first empties that list and resets paging. Success and failure
 * both end with loading switched off and a footer chosen, while a finishing activity only marks
 * the list as loading.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostRecomListener;
import sg.bigo.xhalolib.sdk.module.videocommunity.data.VideoSimpleItem;

class VideoItemsCallback implements VideoPostRecomListener {
    final MediaShareFoundFragment fragment;
    /**
     * Page this request was for, passed to addVideoItemsOf together with the received items.
     */
    final int page;
    final boolean refresh;

    VideoItemsCallback(MediaShareFoundFragment fragment, int page, boolean refresh) {
        this.fragment = fragment;
        this.page = page;
        this.refresh = refresh;
    }

    @Override
    public void onVideoListResult(byte type, int count, List<VideoSimpleItem> list) throws RemoteException {
        if (this.fragment.getActivity() != null) {
            if (this.fragment.getActivity().isFinishing()) {
                this.fragment.listView.setmLoading(true);
                return;
            }
            List<VideoSimpleItem> temp = new ArrayList();
            temp.clear();
            temp.addAll(list);
            if (temp.size() > 0) {
                // The first item's postTime divided by 1000 becomes the timestamp, so 1234567
                // gives 1234. It is read before the shuffle.
                this.fragment.timeStamp = (int) (temp.get(0).postTime / 1000);
            }
            MediaShareFoundFragment.addVideoItemsOf(this.fragment, this.page, temp);
            // An empty page marks the list fully loaded, which later selects footer 0 instead of
            // 1.
            this.fragment.listView.setmAllLoaded(temp.size() == 0);
            if (this.refresh) {
                this.fragment.videoItems.clear();
                this.fragment.pageIndex = 0;
                this.fragment.timeStamp = 0;
                this.fragment.listView.stopRefresh();
            }
            // Paging advances by 20 per reply, so a refresh leaves pageIndex at 20 and a later
            // page moves it from 20 to 40.
            this.fragment.pageIndex += 20;
            this.fragment.listView.setmLoading(false);
            Log.d("MediaShareFoundFragment", "loadVideoItems done size:" + temp.size() + ",mAllLoaded:" + this.fragment.listView.isAllLoaded());
            Collections.shuffle(temp);
            this.fragment.videoItems.addAll(temp);
            this.fragment.videoAdapter.setVideoItems(this.fragment.videoItems);
            if (this.fragment.listView.isAllLoaded()) {
                this.fragment.listView.setFooterView(0);
            } else {
                this.fragment.listView.setFooterView(1);
            }
            this.fragment.listView.setmLoading(false);
        }
    }

    @Override
    public void onVideoRecomFailed(int errCode) throws RemoteException {
        if (this.fragment.getActivity() != null) {
            Log.d("MediaShareFoundFragment", "onGetVideoPostRecomFailed error:" + errCode);
            this.fragment.listView.stopRefresh();
            this.fragment.listView.setmLoading(false);
            this.fragment.listView.setFooterView(0);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
