/*
 * Listener for the detail page's video post fetch. It binds the first returned post and reveals
 * the video content view when binding succeeds. When the list is empty or the fetch fails, it
 * shows a load error in place of the loading view.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoPostListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

class MediaShareVideoListener implements VideoPostListener {

    final MediaShareDetailActivity activity;
    MediaShareVideoListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetVideoPosts(byte fetchType, List<VideoPost> posts) throws RemoteException {
        // Results that arrive while the activity is finishing or already finished are dropped.
        if(!activity.isFinished() && !activity.isFinishing()) {
            if(posts != null && posts.size() > 0) {
                // Only the first post is used, and a false return from bindVideoPost leaves the
                // content view as it was.
                if(activity.bindVideoPost((VideoPost) posts.get(0))) {
                    activity.videoContentView.setVisibility(View.VISIBLE);
                }
            } else {
                // A null or empty list means no post came back, so the loading view gives way to
                // the deleted-video message.
                activity.loadingView.setVisibility(View.GONE);
                activity.showLoadError(R.string.talriria_community_mediashare_video_deleted);
            }
        }
    }

    @Override
    public void onGetVideoPostsFailed(int reason) throws RemoteException {
        if(!activity.isFinished()) {
            activity.loadingView.setVisibility(View.GONE);
            activity.showLoadError(R.string.talriria_community_mediashare_video_load_failure);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
