/*
 * Handles the batch reply for the post this screen shows. Only the first post returned is used; an
 * empty reply means the post is gone. The first comment page is requested only when showVideoPost
 * accepts the post.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.videocommunity.KKBatchGetVideoPostListener;
import sg.bigo.xhalolib.sdk.protocol.videocommunity.VideoPost;

/** The post to show: shown with its first page of comments, or an alert when it is gone. */
final class PostLoadCallback implements KKBatchGetVideoPostListener {
    final MediaShareDetailActivity activity;

    PostLoadCallback(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBatchVideoPosts(byte resCode, List<VideoPost> posts) {
        if (activity.isFinished() || activity.isFinishing()) {
            return;
        }
        if (posts.isEmpty()) {
            activity.showAlert(R.string.talriria_community_mediashare_video_deleted);
        } else if (activity.showVideoPost(posts.get(0))) {
            // This starts from cursor 0 with reload true, so any comments already listed are
            // replaced.
            activity.loadComments(0, MediaShareDetailActivity.PAGE_SIZE, true);
        }
    }

    @Override
    public void onBatchFailed(int code) {
        // This checks only isFinished, not isFinishing as the success path does.
        if (!activity.isFinished()) {
            activity.showFooterState(MediaShareDetailActivity.STATE_MESSAGE, R.string.talriria_community_mediashare_video_load_failure);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
